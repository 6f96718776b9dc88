/*
 * Focus listener for one menu row. On focus it animates the row's title to 1.2 times its size and
 * shifts it 30 pixels right with an overshoot over 300 ms, then tells HomeActivity to show the
 * menu item at this row's position. On focus loss it animates back to normal size and position and
 * does not call the activity.
 */
package app.channels;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.player.myapp.HomeActivity;
import kotlin.jvm.internal.Intrinsics;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final TitleViewHolder holder;
    public final HomeActivity activity;
    public final int position;

    public FocusScaleListener(TitleViewHolder holder, HomeActivity activity, int position) {
        this.holder = holder;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TitleViewHolder titleViewHolder = this.holder;
        Intrinsics.checkNotNullParameter(titleViewHolder, "$holder");
        HomeActivity homeActivity = this.activity;
        Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        titleViewHolder.titleView.animate().scaleX(hasFocus ? 1.2f : 1.0f).scaleY(hasFocus ? 1.2f : 1.0f).translationX(hasFocus ? 30.0f : 0.0f).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
        if (hasFocus) {
            homeActivity.showMenuItem(this.position, true);
        }
    }
}
