// Stand-in for EmojiCompat's metadata holder of a loaded font (the name is the compiled build's).
package emoji;

import android.graphics.Typeface;

public final class DownloadCompleteReceiver {
    public final Typeface typeface;
    public final int tableCount;

    public DownloadCompleteReceiver(Typeface typeface, int tableCount) {
        this.typeface = typeface;
        this.tableCount = tableCount;
    }
}
