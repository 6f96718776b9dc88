// Stand-in for a countdown that completes at zero and fails below it.
package sync;

public class PendingCounter {
    public final Object lock = new Object();
    public long pending;
    public boolean done;
    public Throwable failure;

    public PendingCounter(long pending) {
        this.pending = pending;
    }

    public void complete() {
        done = true;
    }

    public void fail(Throwable error) {
        failure = error;
        done = true;
    }
}
