// Stand-in for the font-file helpers: mmap maps a font file, tableCount reads its table count.
package fonts;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FontFiles {
    private FontFiles() {}

    public static MappedByteBuffer mmap(Context context, Uri uri) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = input.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (Exception e) {
            return null;
        }
    }

    // The sfnt header holds the table count as an unsigned 16-bit value at offset 4.
    public static int tableCount(MappedByteBuffer buffer) {
        return buffer.getShort(4) & 0xFFFF;
    }
}
