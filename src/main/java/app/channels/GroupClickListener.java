/*
 * Toggles a channel group open or closed when its header is tapped, in place of the list's own
 * group click handling.
 */
package app.channels;

import android.view.View;
import android.widget.ExpandableListView;

import com.player.myapp.MainActivity;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
  public final MainActivity activity;

  public GroupClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onGroupClick(
      ExpandableListView expandableListView, View clickedView, int groupPosition, long id) {
    MainActivity mainActivity = this.activity;
    ExpandableListView expandableListView2 = mainActivity.channelsListView;
    boolean isExpanded = expandableListView2.isGroupExpanded(groupPosition);
    ExpandableListView expandableListView3 = mainActivity.channelsListView;
    if (isExpanded) {
      expandableListView3.collapseGroup(groupPosition);
    } else {
      expandableListView3.expandGroup(groupPosition);
    }
    // Returning true tells ExpandableListView the click is handled, so it does not toggle the
    // group a second time.
    return true;
  }
}
