/*
 * Reacts to a group opening: it records the group as selected, collapses every other open group,
 * refreshes the adapter and queues a scroll to the opened group.
 */
package app.channels;

import android.widget.ExpandableListView;

import com.player.myapp.MainActivity;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
  public final MainActivity activity;

  public GroupExpandListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGroupExpand(int groupPosition) {
    MainActivity mainActivity = this.activity;
    mainActivity.selectedChannelIndex = groupPosition;
    int size = mainActivity.channelAdapter.groups.size();
    // Keep only the expanded group open
    for (int position = 0; position < size; position++) {
      if (position != groupPosition) {
        ExpandableListView expandableListView = mainActivity.channelsListView;
        if (expandableListView.isGroupExpanded(position)) {
          ExpandableListView expandableListView2 = mainActivity.channelsListView;
          // If GroupCollapseListener is on this list it fires here, but selectedChannelIndex
          // already holds the new group, so these collapses do not reset it.
          expandableListView2.collapseGroup(position);
        }
      }
    }
    mainActivity.channelAdapter.notifyDataSetChanged();
    ExpandableListView expandableListView3 = mainActivity.channelsListView;
    // Posted so the scroll runs after the list has re-laid out; variant 0 also selects the playing
    // channel's row.
    expandableListView3.post(new ScrollToGroupRunnable(groupPosition, mainActivity));
  }
}
