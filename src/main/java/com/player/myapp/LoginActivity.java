/*
 * Runs the login screen: it refuses to start on devices that fail a chain of VPN, packet-capture
 * and emulator checks, then posts credentials as JSON to the panel login endpoint through a shared
 * Volley queue. Values saved in the private "login" preferences (email, an encrypted password and
 * an isLoggedIn flag) drive two automatic paths: onCreate logs in at once when both credentials
 * are present, and onResume sends a verify-only request when the flag is also set. Responses and
 * errors go to listener objects that are handed the button and progress bar.
 */
package com.player.myapp;

import security.SecurityUtils;

import net.ResponseCallback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import handlers.ErrorCallback;

import app.channels.FocusStyleListener;
import app.channels.LoginClickListener;
import app.channels.LoginErrorListener;
import app.channels.LoginResponseListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.channels.ChannelRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import q2.e;
import kotlin.text.StringsKt;

public final class LoginActivity extends AppCompatActivity {
    /**
     * Both requests pass this through ChannelRepository.panelUrl rather than posting to it as is.
     */
    public static final String LOGIN_URL = "https://panel-host.example/panel_api/login.php";

    public static boolean isExpired(String str) {
        // Any doubt counts as expired: a positive e.Z check, a parse failure or a null parse
        // result all return true, so only a timestamp at or after the current moment yields false.
        if (e.Z(str)) {
            return true;
        }
        try {
            // The pattern needs the date and the 24-hour time, read in the device's default time
            // zone; a string without the time part fails to parse and so counts as expired.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date parse = simpleDateFormat.parse(str);
            Date date = new Date();
            if (parse != null) {
                return date.after(parse);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public final void performLogin(final String email, final String password, final Button button, final ProgressBar progressBar, final boolean autoLogin) {
        // The android_id is sent as deviceID next to the credentials; onResume builds the same
        // three fields plus verify_only.
        String deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        JSONObject body = new JSONObject();
        try {
            body.put("usuario", email);
            body.put("contrasena", password);
            body.put("deviceID", deviceId);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked through sneakyThrow, so a request is never
            // sent with a partial body.
            throw sneakyThrow(e);
        }
        // The request is queued asynchronously and this method returns at once; the autoLogin flag
        // reaches both listeners, and unlike the verify request in onResume no retry policy is
        // set, so Volley's default applies.
        SecurityUtils.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, ChannelRepository.panelUrl(LOGIN_URL), body, new LoginResponseListener(this, button, progressBar, email, password, autoLogin), new LoginErrorListener(autoLogin, this, button, progressBar)));
    }

    public final boolean isDeviceUnsafe() {
        // Checks run in a fixed order and stop at the first hit, so the user sees exactly one
        // toast; false is returned only after every check passes.
        if (SecurityUtils.isVpnActive(this)) {
            Toast.makeText(this, "VPN detectada. Por favor, desactiva la VPN para usar la aplicación.", Toast.LENGTH_LONG).show();
            return true;
        }
        if (SecurityUtils.isPacketCaptureInstalled(this)) {
            Toast.makeText(this, "Herramienta de captura de paquetes detectada. Por favor, desinstala la aplicación para continuar.", Toast.LENGTH_LONG).show();
            return true;
        }
        String fingerprint = Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(fingerprint, "FINGERPRINT");
        // Matching here and below is case-sensitive (ignoreCase false), so a fingerprint starting
        // with "Generic" does not trip this check.
        if (StringsKt.startsWith(fingerprint, "generic", false)) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        if (StringsKt.contains(model, "google_sdk", false) || StringsKt.contains(model, "Emulator", false) || StringsKt.contains(model, "Android SDK built for x86", false)) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        if (StringsKt.contains(manufacturer, "Genymotion", false)) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        // Brand alone is not enough: BRAND and DEVICE must both start with generic before this
        // branch flags the device.
        if (StringsKt.startsWith(brand, "generic", false)) {
            String device = Build.DEVICE;
            Intrinsics.checkNotNullExpressionValue(device, "DEVICE");
            if (StringsKt.startsWith(device, "generic", false)) {
                Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
                return true;
            }
        }
        String product = Build.PRODUCT;
        // PRODUCT and HARDWARE are compared for exact equality; areEqual accepts a null value,
        // which simply fails the match.
        if (Intrinsics.areEqual(product, "sdk") || Intrinsics.areEqual(product, "sdk_x86") || Intrinsics.areEqual(product, "sdk_google")) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String hardware = Build.HARDWARE;
        if (Intrinsics.areEqual(hardware, "goldfish") || Intrinsics.areEqual(hardware, "ranchu")) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String board = Build.BOARD;
        if (!Intrinsics.areEqual(board, "emulator")) {
            return false;
        }
        Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // The layout is set first, but the check runs before any view lookup; finishing and
        // returning here stops the rest of setup.
        if (isDeviceUnsafe()) {
            finish();
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.login_layout);
        Drawable background = constraintLayout.getBackground();
        // Only an AnimationDrawable background is animated, fading in over 2000 ms and out over
        // 4000 ms; any other background is left alone.
        if (background != null && (background instanceof AnimationDrawable)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) background;
            animationDrawable.setEnterFadeDuration(2000);
            animationDrawable.setExitFadeDuration(4000);
            animationDrawable.start();
        }
        EditText emailField = (EditText) findViewById(R.id.editText_usuario);
        EditText passwordField = (EditText) findViewById(R.id.editText_contrasena);
        final Button button = (Button) findViewById(R.id.button_login);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        for (TextView textView : CollectionsKt.listOf(new TextView[]{emailField, passwordField, button})) {
            textView.setOnFocusChangeListener(new FocusStyleListener(0));
        }
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String email = sharedPreferences.getString("email", null);
        // The stored password is decrypted before use; auto-login runs only when both the email
        // and the decrypted password are non-null.
        String password = SecurityUtils.decryptPassword(sharedPreferences.getString("password", null));
        if (email != null && password != null) {
            // The button is disabled and the spinner shown before sending, so a second login
            // cannot be started while the automatic one is pending.
            button.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            performLogin(email, password, button, progressBar, true);
        }
        // The click listener is attached whether or not auto-login started.
        button.setOnClickListener(new LoginClickListener(button, emailField, passwordField, progressBar, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On a normal start onResume follows onCreate, so the device checks run again and, if
        // isLoggedIn is set, this verify request goes out next to the auto-login from onCreate.
        if (isDeviceUnsafe()) {
            finish();
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("isLoggedIn", false)) {
            String email = sharedPreferences.getString("email", null);
            String password = SecurityUtils.decryptPassword(sharedPreferences.getString("password", null));
            // Unlike onCreate, this path also needs the isLoggedIn flag, and it only verifies:
            // verify_only is added to the usual three fields.
            if (email != null && password != null) {
                String deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
                JSONObject body = new JSONObject();
                try {
                    body.put("usuario", email);
                    body.put("contrasena", password);
                    body.put("deviceID", deviceId);
                    body.put("verify_only", true);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                RequestQueue queue = SecurityUtils.getRequestQueue(this);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ChannelRepository.panelUrl(LOGIN_URL), body, new ResponseCallback(15, this), new ErrorCallback(21));
                // A 5000 ms timeout with 0 retries and backoff multiplier 1 gives a single
                // attempt; a slow server leads straight to ErrorCallback.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
                queue.add(request);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the original exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e), so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
