package app.channels;

import android.widget.TextView;

import list.BaseViewHolder;

public final class TitleViewHolder extends BaseViewHolder {
    public final TextView titleView;

    public TitleViewHolder(TextView textView) {
        super(textView);
        this.titleView = textView;
    }
}
