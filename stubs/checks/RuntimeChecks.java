// Stand-in for Kotlin's null-check intrinsics; hands on to kotlin.jvm.internal.Intrinsics. Only the
// login's expiry check still calls it, and that check is left as it stands.
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class RuntimeChecks {
    private RuntimeChecks() {}

    public static void requireNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
