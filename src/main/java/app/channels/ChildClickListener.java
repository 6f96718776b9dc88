/*
 * Handles a tap on a channel row: it records the group, shows the loading spinner and builds a
 * variant-0 ChannelPlayAction for the tapped channel. An unlocked channel, or any channel when
 * adult content is allowed, runs the action at once. A locked channel goes through the PIN dialog,
 * with a spinner-hiding action for a wrong PIN.
 */
package app.channels;

import android.view.View;
import android.widget.ExpandableListView;

import com.player.myapp.MainActivity;

import app.model.Channel;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
  public final MainActivity activity;

  public ChildClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onChildClick(
      ExpandableListView parent,
      View view,
      int groupPosition,
      int childPosition,
      long id) {
    MainActivity mainActivity = this.activity;
    // Stores the group position, not the child, because the group listeners compare this index
    // with group positions.
    mainActivity.selectedChannelIndex = groupPosition;
    View view2 = mainActivity.loadingSpinner;
    // The spinner stays up until playback or the PIN dialog's failure action
    // hides it.
    view2.setVisibility(View.VISIBLE);
    Channel channel =
        mainActivity.channelGroups.get(groupPosition).channels.get(childPosition);
    ChannelListAdapter channelsAdapter = mainActivity.channelAdapter;
    // The action uses the activity held by the adapter's ActivityRef, not this listener's own
    // field.
    ActivityRef activityRef = channelsAdapter.activityRef;
    MainActivity mainActivity2 = activityRef.activity;
    ChannelPlayAction channelPlayAction =
        new ChannelPlayAction(mainActivity2, channel, groupPosition, childPosition, 0);
    // Locked channels ask for the PIN first
    if (!channel.locked || mainActivity2.adultContent) {
      channelPlayAction.invoke();
    } else {
      // A correct PIN runs the same play action; a wrong one runs HideSpinnerAction, which takes
      // the spinner down again.
      mainActivity2.showPinDialog(channelPlayAction, new HideSpinnerAction(mainActivity2, 0));
    }
    // Returning true marks the click as handled.
    return true;
  }
}
