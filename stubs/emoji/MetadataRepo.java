// Stand-in for EmojiCompat's metadata holder of a loaded font.
package emoji;

import android.graphics.Typeface;

public final class MetadataRepo {
    public final Typeface typeface;
    public final int tableCount;

    public MetadataRepo(Typeface typeface, int tableCount) {
        this.typeface = typeface;
        this.tableCount = tableCount;
    }
}
