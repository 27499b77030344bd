/*
 * Logs a failed Volley request at error level, including the error's string form, and does nothing
 * else.
 */
package app.fmradio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoggingErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.e("FmRadioPlayer_Activity", "VolleyError: " + volleyError);
    }
}
