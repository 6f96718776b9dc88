// Stand-in for an analytics event: hands its kind to each listener that takes an int.
package analytics;

import com.google.android.exoplayer2.util.ListenerSet;

import java.util.function.IntConsumer;

public final class EventAction implements ListenerSet.Event<Object> {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (listener instanceof IntConsumer) {
            ((IntConsumer) listener).accept(kind);
        }
    }
}
