/*
 * Deferred action for one chosen channel, run through invoke, with the variant picking the
 * behaviour. Variant 0, the one ChildClickListener builds, launches a coroutine on the activity's
 * lifecycle scope that runs ChannelDetailsLoader with the same channel and positions. Any other
 * variant plays the channel at once, expands its group, selects the child row and then hides the
 * channel list.
 */
package app.channels;

import android.widget.ExpandableListView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.player.myapp.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.model.Channel;

public final class ChannelPlayAction implements Function0 {
  public final int variant;
  public final MainActivity activity;
  public final Channel channel;
  public final int groupPosition;
  public final int childPosition;

  public ChannelPlayAction(
      MainActivity activity, Channel channel, int groupPosition, int childPosition, int variant) {
    this.variant = variant;
    this.activity = activity;
    this.channel = channel;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        {
          MainActivity mainActivity = this.activity;
          // The coroutine runs on the activity's lifecycle scope, so it is cancelled when that
          // lifecycle is destroyed.
          BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ChannelDetailsLoader(mainActivity, this.channel, this.groupPosition, this.childPosition).invoke(cont));
          return Unit.INSTANCE;
        }
      default:
        {
          MainActivity mainActivity = this.activity;
          mainActivity.playChannel(this.channel);
          ExpandableListView expandableListView = mainActivity.channelsListView;
          int group = this.groupPosition;
          expandableListView.expandGroup(group);
          int child = this.childPosition;
          ExpandableListView expandableListView2 = mainActivity.channelsListView;
          // The final true also asks the list to expand the group, so the child row can be
          // selected.
          expandableListView2.setSelectedChild(group, child, true);
          mainActivity.hideChannelList();
          return Unit.INSTANCE;
        }
    }
  }
}
