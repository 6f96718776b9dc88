package app.channels;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.player.myapp.MainActivity;

import L0.F_2;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ImageButton image_button;
    public final MainActivity activity;

    public PlayPauseClickListener(MainActivity mainActivity, ImageButton imageButton) {
        this.activity = mainActivity;
        this.image_button = imageButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        MainActivity mainActivity = this.activity;
        j2.e.e(mainActivity, "this$0");
        ImageView imageView = this.image_button;
        F_2 player = mainActivity.player;
        if (player == null) {
            return;
        }
        boolean resume = true;
        if (player.w() == 3 && player.v()) {
            // S() is called only when w() is 3 and v() is true, and only if k0.m is then 0 does
            // K(false) run; every other path calls K(true) and shows the other icon.
            player.S();
            if (player.k0.m == 0) {
                player.K(false);
                resume = false;
            }
        }
        if (resume) {
            player.K(true);
            imageView.setImageResource(2131230913);
        } else {
            imageView.setImageResource(2131230914);
        }
    }
}
