/*
 * Coroutine step that reports a failed update check as a short toast on the given HomeActivity,
 * showing the exception's message. invoke creates a fresh instance bound to the caller's
 * continuation and runs the body at once. If a failure result is passed in, throwOnFailure
 * rethrows it before any toast is shown.
 */
package app.channels;

import android.widget.Toast;

import com.player.myapp.HomeActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateErrorContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeActivity activity;
    public final Exception error;

    public UpdateErrorContinuation(HomeActivity activity, Exception error, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateErrorContinuation(this.activity, this.error, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A null message appears as the text null, since string concatenation converts null that
        // way.
        Toast.makeText(this.activity, "Error checking updates: " + this.error.getMessage(), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateErrorContinuation continuation = (UpdateErrorContinuation) create(scope, (Continuation) completion);
        continuation.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
