// Stand-in for compiled helpers: a failed-result check, a trace section, and typeface creation from font files.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import java.io.File;

import fontinfo.FontResult;

public class c_2 {
    public static void O(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void d(String section) {
        Trace.beginSection(section);
    }

    public Typeface p(Context context, FontResult[] fonts, int style) {
        if (fonts.length == 0 || fonts[0].uri.getPath() == null) {
            return null;
        }
        return Typeface.create(Typeface.createFromFile(new File(fonts[0].uri.getPath())), style);
    }
}
