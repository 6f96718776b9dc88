package app.channels;

import checks.RuntimeChecks;
import com.player.myapp.HomeActivity;
import list.BaseListAdapter;

import java.util.List;

public final class MenuAdapter extends BaseListAdapter {
    public final HomeActivity activity;
    public final MainActivityLauncher listener;
    public final List items;

    public MenuAdapter(HomeActivity homeActivity, List list, MainActivityLauncher mainActivityLauncher) {
        RuntimeChecks.requireParameter(list, "items");
        this.activity = homeActivity;
        this.items = list;
        this.listener = mainActivityLauncher;
    }
}
