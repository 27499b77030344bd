package app.fmradio;

import android.util.Log;

/**
 * Logs a failed request together with the error text.
 */
public final class LoggingErrorListener implements y4.q.a_2 {
    @Override
    public final void a(y4.u_2 volleyError) {
        Log.e("FmRadioPlayer_Activity", new StringBuilder().append("VolleyError: ").append(volleyError).toString());
    }
}
