/*
 * Runnable that, when run, reads the current text of the email and password fields and hands it,
 * with the login button and progress bar, to LoginActivity.performLogin with the last flag set to
 * false. LoginClickListener posts it one second after the click, so the text is read at run time
 * and not at click time.
 */
package app.channels;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.player.myapp.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedLoginRunnable implements Runnable {
    public final LoginActivity activity;
    public final EditText emailField;
    public final EditText passwordField;
    public final Button button;
    public final ProgressBar progressBar;

    public DelayedLoginRunnable(Button button, EditText emailField, EditText passwordField, ProgressBar progressBar, LoginActivity activity) {
        this.activity = activity;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        loginActivity.performLogin(this.emailField.getText().toString(), this.passwordField.getText().toString(), this.button, this.progressBar, false);
    }
}
