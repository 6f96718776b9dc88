/*
 * Hides the activity's loading spinner when invoked. ChildClickListener hands it to the PIN dialog
 * as the action for a wrong PIN.
 */
package app.channels;

import android.view.View;

import com.player.myapp.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Every variant only hides the spinner.
 */
public final class HideSpinnerAction implements Function0 {
  public final int variant;
  public final MainActivity activity;

  public HideSpinnerAction(MainActivity activity, int variant) {
    this.variant = variant;
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    MainActivity mainActivity = this.activity;
    switch (this.variant) {
      case 0:
        {
          View view = mainActivity.loadingSpinner;
          // GONE takes the spinner out of the layout entirely, not just out of sight.
          view.setVisibility(View.GONE);
          return Unit.INSTANCE;
        }
      case 1:
        {
          View view = mainActivity.loadingSpinner;
          view.setVisibility(View.GONE);
          return Unit.INSTANCE;
        }
      default:
        {
          View view = mainActivity.loadingSpinner;
          view.setVisibility(View.GONE);
          return Unit.INSTANCE;
        }
    }
  }
}
