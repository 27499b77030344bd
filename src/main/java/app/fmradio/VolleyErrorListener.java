package app.fmradio;

import android.util.Log;

/**
 * Logs that a request failed, but leaves out the error details.
 */
public final class VolleyErrorListener implements y4.q.a_2 {
    @Override
    public final void a(y4.u_2 volleyError) {
        Log.e("FmRadioPlayer_Activity", "VolleyError: ");
    }
}
