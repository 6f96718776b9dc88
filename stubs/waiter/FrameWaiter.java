// Stand-in for a first-frame waiter: a view, the draw listener, and its state.
package waiter;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class FrameWaiter implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final State state = new State();

    public FrameWaiter(View view) {
        this.view = view;
    }

    @Override
    public void onDraw() {}

    public static class State {
        public boolean done;
        public final List<Runnable> callbacks = new ArrayList<>();
    }
}
