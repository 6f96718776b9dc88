/*
 * Two static helpers forward to Context.getOpPackageName and to Insets.of, whose arguments are
 * left, top, right and bottom in that order.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Insets;

public abstract class ApiCompat {
    public static String getOpPackage(Context context) {
        return context.getOpPackageName();
    }

    public static Insets createInsets(int a, int b, int c, int d) {
        return Insets.of(a, b, c, d);
    }
}
