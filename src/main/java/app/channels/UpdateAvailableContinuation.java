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

    public UpdateAvailableContinuation(HomeActivity homeActivity, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.activity = homeActivity;
        this.downloadUrl = str;
        this.releaseNotes = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateAvailableContinuation(this.activity, this.downloadUrl, this.releaseNotes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.activity.pendingUrl = this.downloadUrl;
        this.activity.pendingReleaseNotes = this.releaseNotes;
        StringBuilder sb = new StringBuilder();
        sb.append("Hay una nueva versión de la aplicación disponible. ¿Quieres actualizarla?");
        String str = this.activity.pendingReleaseNotes;
        if (str != null && str.length() != 0) {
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
    public final Object invoke(Object obj, Object obj2) {
        UpdateAvailableContinuation continuation = (UpdateAvailableContinuation) create(obj, (Continuation) obj2);
        continuation.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
