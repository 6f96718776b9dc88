/*
 * RecyclerView adapter that shows each MenuItem as a focusable white text row built in code, with
 * no layout file. Each bind attaches a new ItemClickListener, which forwards the position to the
 * launcher callback. It also attaches a FocusScaleListener, which animates the title and reports
 * focus to HomeActivity.
 */
package app.channels;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.myapp.HomeActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter<TitleViewHolder> {
    public final HomeActivity activity;
    public final MainActivityLauncher listener;
    public final List items;

    public MenuAdapter(HomeActivity homeActivity, List list, MainActivityLauncher mainActivityLauncher) {
        Intrinsics.checkNotNullParameter(list, "items");
        this.activity = homeActivity;
        this.items = list;
        this.listener = mainActivityLauncher;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        // setTextSize without a unit uses scaled pixels (sp), while setPadding below takes raw
        // pixels.
        title.setTextSize(28);
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 24, 32, 24);
        title.setFocusable(true);
        return new TitleViewHolder(title);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // items is a raw List, so every element must be a MenuItem, or this cast throws.
        holder.titleView.setText(((MenuItem) items.get(position)).title);
        holder.titleView.setOnClickListener(new ItemClickListener(this, position));
        holder.titleView.setOnFocusChangeListener(new FocusScaleListener(holder, activity, position));
    }
}
