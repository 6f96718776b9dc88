// Stand-in for EmojiCompat's load callback under its compiled name: y on load, x on failure.
package android.support.v4.media.session;

import emoji.DownloadCompleteReceiver;

public interface b_2 {
    void y(DownloadCompleteReceiver metadata);

    void x(Throwable error);
}
