/*
 * Plays one channel on the activity when invoked. Variant 0 only plays it; any other variant also
 * shows a short toast naming the channel.
 */
package app.channels;

import android.widget.Toast;

import com.player.myapp.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.model.Channel;

public final class SwitchChannelAction implements Function0 {
  public final int variant;
  public final MainActivity activity;
  public final Channel channel;

  public SwitchChannelAction(MainActivity activity, Channel channel, int variant) {
    this.variant = variant;
    this.activity = activity;
    this.channel = channel;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        this.activity.playChannel(this.channel);
        return Unit.INSTANCE;
      default:
        {
          MainActivity mainActivity = this.activity;
          Channel channel = this.channel;
          mainActivity.playChannel(channel);
          // The toast appears only after playChannel has returned.
          Toast.makeText(mainActivity, "Cambiando a " + channel.name, Toast.LENGTH_SHORT).show();
          return Unit.INSTANCE;
        }
    }
  }
}
