/*
 * Moves focus to the channel list and scrolls it to one child row, as a Runnable meant to be
 * posted to a view.
 */
package app.channels;

import android.widget.ExpandableListView;

import com.player.myapp.MainActivity;

public final class FocusChildRunnable implements Runnable {
  public final int groupPosition;
  public final int childPosition;
  public final MainActivity activity;

  public FocusChildRunnable(int groupPosition, int childPosition, MainActivity activity) {
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
    this.activity = activity;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    // The list needs group and child packed into one long, which is then turned into a flat
    // position that counts every visible header and child row.
    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
    ExpandableListView expandableListView = mainActivity.channelsListView;
    int flatListPosition = expandableListView.getFlatListPosition(packedPositionForChild);
    ExpandableListView expandableListView2 = mainActivity.channelsListView;
    // requestFocusFromTouch gives the list focus even in touch mode, before the scroll is queued.
    expandableListView2.requestFocusFromTouch();
    ExpandableListView expandableListView3 = mainActivity.channelsListView;
    // The scroll is posted and runs after this method returns, using the variant that takes a flat
    // position.
    expandableListView3.post(new ScrollToGroupRunnable(mainActivity, flatListPosition));
  }
}
