/*
 * Scrolls the channel list, as a Runnable posted to it; the constructor used fixes the variant.
 * Variant 0 takes a group position: it puts that group's header at the top and, if the current
 * channel is in the group, selects its row. Variant 1 takes a position that is already flat and
 * puts that row at the top.
 */
package app.channels;

import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.player.myapp.MainActivity;

import java.util.Iterator;

import app.model.Channel;
import app.model.ChannelGroup;

public final class ScrollToGroupRunnable implements Runnable {
  public final int variant;
  public final int groupPosition;
  public final MainActivity activity;

  public ScrollToGroupRunnable(int groupPosition, MainActivity activity) {
    this.variant = 0;
    this.groupPosition = groupPosition;
    this.activity = activity;
  }

  @Override
  public final void run() {
    int groupPosition = this.groupPosition;
    MainActivity mainActivity = this.activity;
    switch (this.variant) {
      case 0:
        {
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(groupPosition);
          ExpandableListView expandableListView = mainActivity.channelsListView;
          int flatListPosition = expandableListView.getFlatListPosition(packedPositionForGroup);
          AbsListView absListView = mainActivity.channelsListView;
          // Offset 0 aligns the header row with the top edge of the list.
          absListView.setSelectionFromTop(flatListPosition, 0);
          // A null currentChannelId matches no channel, so the search ends at -1.
          Integer currentChannelId = mainActivity.currentChannelId;
          Iterator iterator = ((ChannelGroup) mainActivity.channelGroups.get(groupPosition)).channels.iterator();
          // Index of the current channel inside the group, or -1
          int childIndex = 0;
          // For example, with channel ids 7, 9, 12 and currentChannelId 9, the loop stops at
          // childIndex 1; with currentChannelId 4 it runs out and sets -1.
          while (true) {
            if (iterator.hasNext()) {
              int id = ((Channel) iterator.next()).id;
              // If ids repeat, the first matching channel wins.
              if (currentChannelId != null && id == currentChannelId.intValue()) {
                break;
              } else {
                childIndex++;
              }
            } else {
              childIndex = -1;
              break;
            }
          }
          if (childIndex >= 0) {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(groupPosition, childIndex);
            ExpandableListView expandableListView2 = mainActivity.channelsListView;
            // The child is turned into a flat position the same way as the header, then selected.
            int flatListPosition2 = expandableListView2.getFlatListPosition(packedPositionForChild);
            AdapterView adapterView = mainActivity.channelsListView;
            adapterView.setSelection(flatListPosition2);
          }
          return;
        }
      default:
        {
          AbsListView absListView2 = mainActivity.channelsListView;
          // The stored value is used directly as a flat list position, which is what
          // FocusChildRunnable passes.
          absListView2.setSelectionFromTop(groupPosition, 0);
          return;
        }
    }
  }

  // Scrolls straight to a flat list position
  public ScrollToGroupRunnable(MainActivity mainActivity, int position) {
    this.variant = 1;
    this.activity = mainActivity;
    this.groupPosition = position;
  }
}
