// Stand-in for compiled font-file helpers: y maps a font file, E reads its table count.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class d_2 {
    private d_2() {}

    public static MappedByteBuffer y(Context context, Uri uri) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = input.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (Exception e) {
            return null;
        }
    }

    // The sfnt header holds the table count as an unsigned 16-bit value at offset 4.
    public static int E(MappedByteBuffer buffer) {
        return buffer.getShort(4) & 0xFFFF;
    }
}
