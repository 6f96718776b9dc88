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
    public static final String LOGIN_URL = "https://panel-host.example/panel_api/login.php";

    public static boolean isExpired(String str) {
        if (e.Z(str)) {
            return true;
        }
        try {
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

    public final void performLogin(final String str, final String str2, final Button button, final ProgressBar progressBar, final boolean z) {
        String string = Settings.Secure.getString(getContentResolver(), "android_id");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("usuario", str);
            jSONObject.put("contrasena", str2);
            jSONObject.put("deviceID", string);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        SecurityUtils.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, ChannelRepository.panelUrl(LOGIN_URL), jSONObject, new LoginResponseListener(this, button, progressBar, str, str2, z), new LoginErrorListener(z, this, button, progressBar)));
    }

    public final boolean isDeviceUnsafe() {
        if (SecurityUtils.isVpnActive(this)) {
            Toast.makeText(this, "VPN detectada. Por favor, desactiva la VPN para usar la aplicación.", Toast.LENGTH_LONG).show();
            return true;
        }
        if (SecurityUtils.isPacketCaptureInstalled(this)) {
            Toast.makeText(this, "Herramienta de captura de paquetes detectada. Por favor, desinstala la aplicación para continuar.", Toast.LENGTH_LONG).show();
            return true;
        }
        String str = Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(str, "FINGERPRINT");
        if (StringsKt.startsWith(str, "generic", false)) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String str2 = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(str2, "MODEL");
        if (StringsKt.contains(str2, "google_sdk", false) || StringsKt.contains(str2, "Emulator", false) || StringsKt.contains(str2, "Android SDK built for x86", false)) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String str3 = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str3, "MANUFACTURER");
        if (StringsKt.contains(str3, "Genymotion", false)) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String str4 = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(str4, "BRAND");
        if (StringsKt.startsWith(str4, "generic", false)) {
            String str5 = Build.DEVICE;
            Intrinsics.checkNotNullExpressionValue(str5, "DEVICE");
            if (StringsKt.startsWith(str5, "generic", false)) {
                Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
                return true;
            }
        }
        String str6 = Build.PRODUCT;
        if (Intrinsics.areEqual(str6, "sdk") || Intrinsics.areEqual(str6, "sdk_x86") || Intrinsics.areEqual(str6, "sdk_google")) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String str7 = Build.HARDWARE;
        if (Intrinsics.areEqual(str7, "goldfish") || Intrinsics.areEqual(str7, "ranchu")) {
            Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
            return true;
        }
        String str8 = Build.BOARD;
        if (!Intrinsics.areEqual(str8, "emulator")) {
            return false;
        }
        Toast.makeText(this, "Ejecución en emulador no permitida. Usa un dispositivo físico.", Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        if (isDeviceUnsafe()) {
            finish();
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.login_layout);
        Drawable background = constraintLayout.getBackground();
        if (background != null && (background instanceof AnimationDrawable)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) background;
            animationDrawable.setEnterFadeDuration(2000);
            animationDrawable.setExitFadeDuration(4000);
            animationDrawable.start();
        }
        EditText editText = (EditText) findViewById(R.id.editText_usuario);
        EditText editText2 = (EditText) findViewById(R.id.editText_contrasena);
        final Button button = (Button) findViewById(R.id.button_login);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        for (TextView textView : CollectionsKt.listOf(new TextView[]{editText, editText2, button})) {
            textView.setOnFocusChangeListener(new FocusStyleListener(0));
        }
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String string = sharedPreferences.getString("email", null);
        String string2 = SecurityUtils.decryptPassword(sharedPreferences.getString("password", null));
        if (string != null && string2 != null) {
            button.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            performLogin(string, string2, button, progressBar, true);
        }
        button.setOnClickListener(new LoginClickListener(button, editText, editText2, progressBar, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isDeviceUnsafe()) {
            finish();
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("isLoggedIn", false)) {
            String string = sharedPreferences.getString("email", null);
            String string2 = SecurityUtils.decryptPassword(sharedPreferences.getString("password", null));
            if (string != null && string2 != null) {
                String string3 = Settings.Secure.getString(getContentResolver(), "android_id");
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("usuario", string);
                    jSONObject.put("contrasena", string2);
                    jSONObject.put("deviceID", string3);
                    jSONObject.put("verify_only", true);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                RequestQueue queue = SecurityUtils.getRequestQueue(this);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ChannelRepository.panelUrl(LOGIN_URL), jSONObject, new ResponseCallback(15, this), new ErrorCallback(21));
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
                queue.add(request);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
