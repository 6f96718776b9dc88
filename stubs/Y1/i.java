// Stand-in for Kotlin's listOf(vararg) under its compiled name; hands on to kotlin.collections.CollectionsKt.
package Y1;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class i {
    private i() {}

    public static <T> List<T> J(T[] items) {
        return CollectionsKt.listOf(items);
    }
}
