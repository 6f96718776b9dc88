/*
 * Handles the JSON reply of a login request and decides whether the user gets in. A successful
 * reply must carry a user object, a session_status of active, and an expiration (vencimiento) that
 * isExpired does not reject; each failed check shows a toast and restores the button and progress
 * bar. On acceptance it warns when fewer than six days remain and saves the login flag, the email
 * and the password passed through SecurityUtils.encryptPassword. It then opens MainActivity and
 * finishes the login screen. A reply with success false shows the server message or a fallback
 * that depends on autoLogin.
 */
package app.channels;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import checks.RuntimeChecks;
import com.android.volley.Response;
import com.player.myapp.LoginActivity;
import com.player.myapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import text.StringHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import security.SecurityUtils;

public final class LoginResponseListener implements Response.Listener<JSONObject> {
    public final Button button;
    public final boolean autoLogin;
    public final LoginActivity activity;
    /**
     * The submitted credentials, written to preferences only when the login is accepted.
     */
    public final String email;
    public final String password;
    public final ProgressBar progressBar;

    public LoginResponseListener(LoginActivity activity, Button button, ProgressBar progressBar, String email, String password, boolean autoLogin) {
        this.activity = activity;
        this.button = button;
        this.progressBar = progressBar;
        this.email = email;
        this.password = password;
        this.autoLogin = autoLogin;
    }

    @Override
    public final void onResponse(JSONObject response) {
        int parsedDays;
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        Button loginButton = this.button;
        ProgressBar loginProgress = this.progressBar;
        Intrinsics.checkNotNullParameter(loginProgress, "$loginProgress");
        String userEmail = this.email;
        Intrinsics.checkNotNullParameter(userEmail, "$email");
        String userPassword = this.password;
        Intrinsics.checkNotNullParameter(userPassword, "$password");
        try {
            // getBoolean throws JSONException when success is absent or not a boolean; that
            // exception leaves through the rethrow below and skips the button and progress reset.
            if (response.getBoolean("success")) {
                // A missing session_status becomes an empty string, which then fails the active
                // check.
                String sessionStatus = response.optString("session_status", "");
                JSONObject user = response.optJSONObject("user");
                if (user == null) {
                    Toast.makeText(loginActivity, "Error en los datos de usuario", Toast.LENGTH_SHORT).show();
                    loginButton.setEnabled(true);
                    loginProgress.setVisibility(View.GONE);
                } else {
                    String expiration = user.optString("vencimiento", "");
                    if (!RuntimeChecks.areEqual(sessionStatus, "active")) {
                        Toast.makeText(loginActivity, "Tu cuenta no está activa. Por favor contacta con soporte.", 1).show();
                        loginButton.setEnabled(true);
                        // 8 is View.GONE, and duration 1 on these toasts is Toast.LENGTH_LONG.
                        loginProgress.setVisibility(8);
                    } else {
                        RuntimeChecks.requireNotNull(expiration);
                        if (LoginActivity.isExpired(expiration)) {
                            Toast.makeText(loginActivity, "Tu cuenta ha expirado. Por favor renueva tu suscripción.", 1).show();
                            loginButton.setEnabled(true);
                            loginProgress.setVisibility(8);
                        } else {
                            int daysLeft = 0;
                            // A blank expiration skips parsing and leaves daysLeft at 0, which
                            // still triggers the warning below.
                            if (!StringHelpers.isBlank(expiration)) {
                                try {
                                    // Parses with the fixed pattern yyyy-MM-dd HH:mm:ss in the
                                    // device locale; any parse failure is caught and counts as 0
                                    // days.
                                    Date expirationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expiration);
                                    if (expirationDate != null) {
                                        Date now = new Date();
                                        if (!now.after(expirationDate)) {
                                            // Whole days left, truncated: an expiration 2.9 days
                                            // away is 250560000 ms, and 250560000 / 86400000 = 2.
                                            // A date already past leaves 0.
                                            daysLeft = (int) ((expirationDate.getTime() - now.getTime()) / 86400000);
                                        }
                                        parsedDays = daysLeft;
                                    } else {
                                        parsedDays = 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    parsedDays = 0;
                                }
                                daysLeft = parsedDays;
                            }
                            // Warns for 0 through 5 days left, which with truncation covers
                            // anything under six full days.
                            if (daysLeft >= 0 && daysLeft < 6) {
                                Toast.makeText(loginActivity, "Aviso: Tu cuenta expirará en " + daysLeft + " días.", 1).show();
                            }
                            // Mode 0 is Context.MODE_PRIVATE. apply makes the values visible in
                            // memory at once and writes them to disk in the background.
                            SharedPreferences.Editor edit = loginActivity.getSharedPreferences("login", 0).edit();
                            edit.putBoolean("isLoggedIn", true);
                            edit.putString("email", userEmail);
                            edit.putString("password", SecurityUtils.encryptPassword(userPassword));
                            edit.apply();

                            // finish removes the login screen, so going back from MainActivity
                            // does not return to it.
                            loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
                            loginActivity.finish();
                        }
                    }
                }
            } else {
                // The server's message field is shown when present; only the fallback text depends
                // on whether this was an automatic session login.
                if (this.autoLogin) {
                    Toast.makeText(loginActivity, response.optString("message", "Sesión automática fallida"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(loginActivity, response.optString("message", "Error de autenticación"), Toast.LENGTH_SHORT).show();
                }
                loginButton.setEnabled(true);
                loginProgress.setVisibility(View.GONE);
            }
        } catch (Throwable th) {
            // Any throwable, including the checked JSONException from getBoolean, escapes
            // unchanged without being declared.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
