// Stand-in for a trace helper's state flag.
package tracing;

public final class TraceHelper {
    public static int state;

    private TraceHelper() {}
}
