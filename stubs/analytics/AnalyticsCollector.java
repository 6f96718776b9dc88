// Stand-in for ExoPlayer's analytics collector: its events go through ExoPlayer's ListenerSet.
package analytics;

import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;

public class AnalyticsCollector {
    public final ListenerSet<Object> listeners;

    public AnalyticsCollector(Looper looper) {
        this.listeners = new ListenerSet<>(looper, Clock.DEFAULT, (listener, flags) -> {});
    }

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Ignores eventTime here; ExoPlayer's collector records it per flag before sending.
     */
    public void sendEvent(long eventTime, int eventFlag, EventAction event) {
        listeners.sendEvent(eventFlag, event);
    }
}
