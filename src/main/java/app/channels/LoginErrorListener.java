/*
 * Volley error callback for a login request. It shows a short toast whose prefix tells an
 * automatic session login apart from a manual one. It then re-enables the login button and hides
 * the progress bar so the form can be used again.
 */
package app.channels;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.player.myapp.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginErrorListener implements Response.ErrorListener {
    public final Button button;
    public final boolean autoLogin;
    public final LoginActivity activity;
    public final ProgressBar progressBar;

    public LoginErrorListener(boolean autoLogin, LoginActivity activity, Button button, ProgressBar progressBar) {
        this.autoLogin = autoLogin;
        this.activity = activity;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        Button loginButton = this.button;
        ProgressBar loginProgress = this.progressBar;
        Intrinsics.checkNotNullParameter(loginProgress, "$loginProgress");
        String message = error.getMessage();
        // getMessage may return null, and concat below throws NullPointerException on a null
        // argument, so a fixed fallback text replaces a missing message.
        if (message == null) {
            message = "Desconocido";
        }
        if (this.autoLogin) {
            Toast.makeText(loginActivity, "Error en sesión automática: ".concat(message), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(loginActivity, "Error de conexión: ".concat(message), Toast.LENGTH_SHORT).show();
        }
        // Runs after either toast, so the form is restored after every error.
        loginButton.setEnabled(true);
        loginProgress.setVisibility(View.GONE);
    }
}
