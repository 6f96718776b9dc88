package app.channels;

import android.view.View;

import com.player.myapp.MainActivity;

/**
 * Every variant only hides the spinner; 8 is View.GONE.
 */
public final class HideSpinnerAction implements i2.a_2 {
  public final int variant;
  public final MainActivity activity;

  public HideSpinnerAction(MainActivity activity, int variant) {
    this.variant = variant;
    this.activity = activity;
  }

  @Override
  public final Object c() {
    MainActivity mainActivity = this.activity;
    switch (this.variant) {
      case 0:
        {
          int i = MainActivity.DEFAULT_INDEX;
          View view = mainActivity.loadingSpinner;
          view.setVisibility(8);
          return X1.g_2.c;
        }
      case 1:
        {
          View view = mainActivity.loadingSpinner;
          view.setVisibility(8);
          return X1.g_2.c;
        }
      default:
        {
          View view = mainActivity.loadingSpinner;
          view.setVisibility(8);
          return X1.g_2.c;
        }
    }
  }
}
