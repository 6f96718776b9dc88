/*
 * Click listener for one menu row that passes the row position fixed at bind time, boxed as an
 * Integer, to the adapter's MainActivityLauncher listener.
 */
package app.channels;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int position;

    public ItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MenuAdapter menuAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(menuAdapter, "this$0");
        Integer integer = this.position;
        menuAdapter.listener.invoke(integer);
    }
}
