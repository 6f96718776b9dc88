package handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The verify-only session check's error path: logged, the saved login stays. */
public final class ErrorCallback implements Response.ErrorListener {
    public final int variant;

    public ErrorCallback(int variant) {
        this.variant = variant;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("LoginActivity", "Session check failed: " + error.getMessage(), error);
    }
}
