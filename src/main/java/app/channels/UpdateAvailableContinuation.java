package app.channels;

import androidx.appcompat.app.AlertDialog;

import checks.RuntimeChecks;
import com.player.myapp.HomeActivity;
import common.VoidResult;
import coroutine.CoroutineContinuation;
import functions.TwoArgFunction;
import scope.TaskScope;
import suspendable.SuspendBlock;

public final class UpdateAvailableContinuation extends SuspendBlock implements TwoArgFunction {
    public final HomeActivity activity;
    public final String downloadUrl;
    public final String releaseNotes;

    public UpdateAvailableContinuation(HomeActivity homeActivity, String str, String str2, CoroutineContinuation continuation) {
        super(continuation);
        this.activity = homeActivity;
        this.downloadUrl = str;
        this.releaseNotes = str2;
    }

    @Override
    public final CoroutineContinuation create(CoroutineContinuation continuation, Object obj) {
        return new UpdateAvailableContinuation(this.activity, this.downloadUrl, this.releaseNotes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.O(obj);
        this.activity.pendingUrl = this.downloadUrl;
        this.activity.pendingFilePath = this.releaseNotes;
        StringBuilder sb = new StringBuilder();
        sb.append("Hay una nueva versión de la aplicación disponible. ¿Quieres actualizarla?");
        String str = this.activity.pendingFilePath;
        if (str != null && str.length() != 0) {
            sb.append("\n\nNovedades:\n");
            sb.append(this.activity.pendingFilePath);
        }
        String message = sb.toString();
        RuntimeChecks.requireResult(message, "toString(...)");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity).setTitle("Actualización disponible");
        dialogBuilder.setMessage(message);
        DialogClickListener dialogClickListener = new DialogClickListener(0, this.activity);
        dialogBuilder.setPositiveButton("Actualizar", dialogClickListener);
        DismissDialogListener dismissDialogListener = new DismissDialogListener();
        dialogBuilder.setNegativeButton("Ignorar", dismissDialogListener);
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope taskScope = (TaskScope) obj;
        UpdateAvailableContinuation continuation = (UpdateAvailableContinuation) create((CoroutineContinuation) obj2, taskScope);
        VoidResult result = VoidResult.INSTANCE;
        continuation.invokeSuspend(result);
        return result;
    }
}
