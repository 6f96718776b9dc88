package app.channels;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.model.Channel;
import app.model.ChannelGroup;

import java.util.List;

/** The player screen's channel list: one row a group, one row a channel. */
public final class ChannelListAdapter extends BaseExpandableListAdapter {
    public final List<ChannelGroup> groups;
    public final ActivityRef activityRef;

    public ChannelListAdapter(List<ChannelGroup> groups, ActivityRef activityRef) {
        this.groups = groups;
        this.activityRef = activityRef;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).channels.size();
    }

    @Override
    public ChannelGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Channel getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).channels.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView row = row(convertView, parent, 1);
        row.setText(getGroup(groupPosition).getName());
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = row(convertView, parent, 2);
        Channel channel = getChild(groupPosition, childPosition);
        row.setText(channel.id + "  " + channel.name);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static TextView row(View convertView, ViewGroup parent, int focusStyle) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setPadding(focusStyle == 1 ? 24 : 48, 16, 16, 16);
        row.setTextColor(Color.BLACK);
        row.setOnFocusChangeListener(new FocusStyleListener(focusStyle));
        return row;
    }
}
