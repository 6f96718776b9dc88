// Stand-in for Kotlin's text helpers under their compiled names; hands on to kotlin.text.StringsKt.
package q2;

import kotlin.text.StringsKt;

public final class e {
    private e() {}

    public static boolean Z(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean T(CharSequence text, CharSequence part) {
        return StringsKt.contains(text, part, false);
    }

    public static CharSequence l0(CharSequence text) {
        return StringsKt.trim(text);
    }
}
