// Stand-in for EmojiCompat's font-request loader: fetches a font through its helper and reports to its callback.
package emoji;

import android.content.Context;

import app.tasks.FontProviderHelper;
import fontinfo.FontResult;

public class FontLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontProviderHelper helper;
    public LoadCallback callback;

    public FontLoader(Context context, FontProviderHelper helper, LoadCallback callback) {
        this.context = context;
        this.helper = helper;
        this.callback = callback;
    }

    public FontResult fetchFont() throws Exception {
        return helper.fetchFont(context);
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
