// Stand-in for TypefaceCompat's implementation: typeface creation from font files.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import fontinfo.FontResult;

public class TypefaceCompatImpl {
    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        if (fonts.length == 0 || fonts[0].uri.getPath() == null) {
            return null;
        }
        // Uses fonts[0] only, where TypefaceCompat picks the closest style match.
        return Typeface.create(Typeface.createFromFile(new File(fonts[0].uri.getPath())), style);
    }
}
