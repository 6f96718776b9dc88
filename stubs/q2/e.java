// Stand-in for Kotlin's isBlank under its compiled name; hands on to kotlin.text.StringsKt. Only the
// login's expiry check still calls it, and that check is left as it stands.
package q2;

import kotlin.text.StringsKt;

public final class e {
    private e() {}

    public static boolean Z(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
