/*
 * Focus listener whose look depends on mode. Mode 0 animates the view to 1.05 scale and 8 pixels
 * of Z translation on focus, over 200 ms. Every other mode sets a light background colour and full
 * opacity on focus, and gray at 0.8 alpha when focus is lost.
 */
package app.channels;

import android.graphics.Color;
import android.view.View;

public final class FocusStyleListener implements View.OnFocusChangeListener {
    public final int mode;

    public FocusStyleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0: {
                // The animator is not started explicitly; a ViewPropertyAnimator starts by itself
                // on the next frame.
                view.animate().scaleX(hasFocus ? 1.05f : 1.0f).scaleY(hasFocus ? 1.05f : 1.0f).translationZ(hasFocus ? 8.0f : 0.0f).setDuration(200);
                break;
            }
            case 1: {
                view.setBackgroundColor(hasFocus ? Color.parseColor("#dce3de") : Color.GRAY);
                view.setAlpha(hasFocus ? 1.0f : 0.8f);
                break;
            }
            case 2: {
                view.setBackgroundColor(hasFocus ? Color.parseColor("#dce3de") : Color.GRAY);
                view.setAlpha(hasFocus ? 1.0f : 0.8f);
                break;
            }
            default: {
                view.setBackgroundColor(hasFocus ? Color.parseColor("#dce3de") : Color.GRAY);
                view.setAlpha(hasFocus ? 1.0f : 0.8f);
                break;
            }
        }
    }
}
