package app.channels;

import android.widget.Toast;

import com.player.myapp.HomeActivity;
import common.VoidResult;
import coroutine.CoroutineContinuation;
import functions.TwoArgFunction;
import scope.TaskScope;
import suspendable.SuspendBlock;

public final class UpdateErrorContinuation extends SuspendBlock implements TwoArgFunction {
    public final HomeActivity activity;
    public final Exception error;

    public UpdateErrorContinuation(HomeActivity homeActivity, Exception exc, CoroutineContinuation continuation) {
        super(continuation);
        this.activity = homeActivity;
        this.error = exc;
    }

    @Override
    public final CoroutineContinuation create(CoroutineContinuation continuation, Object obj) {
        return new UpdateErrorContinuation(this.activity, this.error, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.O(obj);
        Toast.makeText(this.activity, "Error checking updates: " + this.error.getMessage(), 0).show();
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope taskScope = (TaskScope) obj;
        UpdateErrorContinuation continuation = (UpdateErrorContinuation) create((CoroutineContinuation) obj2, taskScope);
        VoidResult result = VoidResult.INSTANCE;
        continuation.invokeSuspend(result);
        return result;
    }
}
