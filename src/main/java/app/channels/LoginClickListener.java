/*
 * Login button handler. It disables the button and shows the progress bar at once, then posts a
 * DelayedLoginRunnable on the main looper to run one second later and perform the login. The
 * button stays disabled meanwhile, so it takes no further clicks; LoginErrorListener and
 * LoginResponseListener re-enable it when a login attempt fails.
 */
package app.channels;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.player.myapp.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginClickListener implements View.OnClickListener {
    public final Button button;
    public final ProgressBar progressBar;
    public final LoginActivity activity;
    public final EditText emailField;
    public final EditText passwordField;

    public LoginClickListener(Button button, EditText emailField, EditText passwordField, ProgressBar progressBar, LoginActivity activity) {
        this.button = button;
        this.progressBar = progressBar;
        this.activity = activity;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        this.button.setEnabled(false);
        this.progressBar.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedLoginRunnable(this.button, this.emailField, this.passwordField, this.progressBar, loginActivity), 1000);
    }
}
