/*
 * Logs that a Volley request failed, with a fixed message that carries no detail from the error.
 */
package app.fmradio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.e("FmRadioPlayer_Activity", "VolleyError: ");
    }
}
