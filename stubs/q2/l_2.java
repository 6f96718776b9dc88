// Stand-in for Kotlin's startsWith under its compiled name; hands on to kotlin.text.StringsKt.
package q2;

import kotlin.text.StringsKt;

public final class l_2 {
    private l_2() {}

    public static boolean Q(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
