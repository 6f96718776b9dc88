// Stand-in for EmojiCompat's font-provider helper: where a font request is answered.
package app.tasks;

import android.content.Context;

import fontinfo.FontResult;

public interface FontProviderHelper {
    FontResult fetchFont(Context context) throws Exception;
}
