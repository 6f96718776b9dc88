// Stand-in for Kotlin's text helpers; hands on to kotlin.text.StringsKt. Only the login's expiry
// check still calls it, and that check is left as it stands.
package text;

import kotlin.text.StringsKt;

public final class StringHelpers {
    private StringHelpers() {}

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
