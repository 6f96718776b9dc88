/*
 * Moves focus from the player view to its settings button when the right D-pad key is pressed.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.player.myapp.MainActivity;
import com.player.myapp.R;

public final class PlayerKeyListener implements View.OnKeyListener {
  public final MainActivity activity;

  public PlayerKeyListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    MainActivity mainActivity = this.activity;
    // Only the key-down of DPAD_RIGHT is handled; key-up and other keys return false and pass on
    // to default handling.
    if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
      return false;
    }
    View view = mainActivity.playerView;
    Button button = (Button) view.findViewById(R.id.settings_button);
    // The right press is still consumed when the layout has no settings button.
    if (button == null) {
      return true;
    }
    button.requestFocus();
    return true;
  }
}
