/*
 * Toggles playback from a button and swaps the button's icon to match. With no player, the click
 * does nothing and the icon is left as it is.
 */
package app.channels;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.player.myapp.MainActivity;
import com.player.myapp.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import kotlin.jvm.internal.Intrinsics;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ImageButton imageButton;
    public final MainActivity activity;

    public PlayPauseClickListener(MainActivity mainActivity, ImageButton imageButton) {
        this.activity = mainActivity;
        this.imageButton = imageButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        ImageView imageView = this.imageButton;
        ExoPlayer player = mainActivity.player;
        if (player == null) {
            return;
        }
        boolean resume = true;
        if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
            // Only a ready, playing player with no playback suppression is paused; every other
            // path resumes and shows the other icon.
            if (player.getPlaybackSuppressionReason() == Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
                player.setPlayWhenReady(false);
                resume = false;
            }
        }
        // This branch also covers buffering, ended, or suppressed playback. For example, a click
        // while buffering with play-when-ready on keeps playback requested instead of pausing.
        if (resume) {
            player.setPlayWhenReady(true);
            imageView.setImageResource(R.drawable.ic_playing);
        } else {
            imageView.setImageResource(R.drawable.ic_paused);
        }
    }
}
