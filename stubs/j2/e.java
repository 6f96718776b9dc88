// Stand-in for Kotlin's null-check intrinsics under their compiled names; hands on to kotlin.jvm.internal.Intrinsics.
package j2;

import kotlin.jvm.internal.Intrinsics;

public final class e {
    private e() {}

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void h(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }
}
