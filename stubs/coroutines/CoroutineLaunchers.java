// Stand-in for kotlinx.coroutines' exception handling; hands on to CoroutineExceptionHandlerKt.
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public final class CoroutineLaunchers {
    private CoroutineLaunchers() {}

    public static void handleException(CoroutineContext context, Throwable error) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, error);
    }
}
