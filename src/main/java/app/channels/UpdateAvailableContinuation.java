/*
 * Coroutine step that records an available update on HomeActivity and asks the user about it in a
 * dialog. It stores the download URL and release notes in the activity's pendingUrl and
 * pendingReleaseNotes. The Update button's DialogClickListener (action 0) later reads pendingUrl
 * from the activity to start the download. The dialog is not cancelable, so Back does not close
 * it; Ignore just dismisses it. It builds UI, so it must run on the main thread.
 */
package app.channels;

import androidx.appcompat.app.AlertDialog;

import com.player.myapp.HomeActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateAvailableContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeActivity activity;
    public final String downloadUrl;
    public final String releaseNotes;

    public UpdateAvailableContinuation(HomeActivity activity, String downloadUrl, String releaseNotes, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.releaseNotes = releaseNotes;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateAvailableContinuation(this.activity, this.downloadUrl, this.releaseNotes, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Stored before the dialog exists, because the positive button reads pendingUrl from the
        // activity at click time, not from this object.
        this.activity.pendingUrl = this.downloadUrl;
        this.activity.pendingReleaseNotes = this.releaseNotes;
        StringBuilder sb = new StringBuilder();
        sb.append("Hay una nueva versión de la aplicación disponible. ¿Quieres actualizarla?");
        String notes = this.activity.pendingReleaseNotes;
        // Null or empty notes add no Novedades section, so the dialog shows only the question.
        if (notes != null && notes.length() != 0) {
            sb.append("\n\nNovedades:\n");
            sb.append(this.activity.pendingReleaseNotes);
        }
        String message = sb.toString();
        Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity).setTitle("Actualización disponible");
        dialogBuilder.setMessage(message);
        DialogClickListener dialogClickListener = new DialogClickListener(0, this.activity);
        dialogBuilder.setPositiveButton("Actualizar", dialogClickListener);
        DismissDialogListener dismissDialogListener = new DismissDialogListener();
        dialogBuilder.setNegativeButton("Ignorar", dismissDialogListener);
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateAvailableContinuation continuation = (UpdateAvailableContinuation) create(scope, (Continuation) completion);
        continuation.invokeSuspend(Unit.INSTANCE);
        // The body's result is discarded; invoke always returns Unit.
        return Unit.INSTANCE;
    }
}
