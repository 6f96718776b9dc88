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

    public UpdateErrorContinuation(HomeActivity homeActivity, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.activity = homeActivity;
        this.error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateErrorContinuation(this.activity, this.error, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.activity, "Error checking updates: " + this.error.getMessage(), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateErrorContinuation continuation = (UpdateErrorContinuation) create(obj, (Continuation) obj2);
        continuation.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
