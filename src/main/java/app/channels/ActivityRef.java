/*
 * Wraps one MainActivity; ChildClickListener reaches the activity through the adapter's copy of
 * it.
 */
package app.channels;

import com.player.myapp.MainActivity;

public final class ActivityRef implements kotlin.Function {
  public final MainActivity activity;

  public ActivityRef(MainActivity activity) {
    this.activity = activity;
  }
}
