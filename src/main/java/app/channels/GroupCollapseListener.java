/*
 * Clears the remembered group index when that group collapses, then redraws the list.
 */
package app.channels;

import android.widget.ExpandableListView;

import com.player.myapp.MainActivity;

public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
  public final MainActivity activity;

  public GroupCollapseListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGroupCollapse(int groupPosition) {
    MainActivity mainActivity = this.activity;
    // Only collapsing the remembered group resets the index to -1; collapsing any other group
    // changes nothing.
    if (groupPosition == mainActivity.selectedChannelIndex) {
      mainActivity.selectedChannelIndex = -1;
      mainActivity.channelAdapter.notifyDataSetChanged();
    }
  }
}
