/*
 * RecyclerView holder whose item view is the TextView itself, kept as titleView so the adapter can
 * set its text and listeners.
 */
package app.channels;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public TitleViewHolder(TextView textView) {
        super(textView);
        this.titleView = textView;
    }
}
