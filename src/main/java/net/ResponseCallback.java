package net;

import android.widget.Toast;

import com.android.volley.Response;
import com.player.myapp.LoginActivity;

import org.json.JSONObject;

/** The verify-only session check: a refused session clears the saved login and shows the panel's message. */
public final class ResponseCallback implements Response.Listener<JSONObject> {
    public final int variant;
    public final LoginActivity activity;

    public ResponseCallback(int variant, LoginActivity activity) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!response.optBoolean("success", false)) {
            activity.getSharedPreferences("login", 0).edit().clear().apply();
            Toast.makeText(activity, response.optString("message", "Sesión no válida"), Toast.LENGTH_LONG).show();
        }
    }
}
