// Stand-in for the Kotlin runtime's Unit under its compiled name.
package X1;

public final class g_2 {
    public static final kotlin.Unit c = kotlin.Unit.INSTANCE;

    private g_2() {}
}
