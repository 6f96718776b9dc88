/*
 * Produces a fresh random Integer request code on each invoke; DEFAULT is one shared instance.
 */
package app.result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestCodeSource extends Lambda implements Function0 {
    public static final RequestCodeSource DEFAULT = new RequestCodeSource(0);

    // Random code in the range [65536, Integer.MAX_VALUE].
    @Override
    public final Object invoke() {
        // 2147418112 + 65536 equals 2^31, so the largest draw lands exactly on Integer.MAX_VALUE
        // without overflowing.
        return Integer.valueOf(kotlin.random.Random.Default.nextInt(2147418112) + 65536);
    }

    public RequestCodeSource(int arity) {
        super(arity);
    }
}
