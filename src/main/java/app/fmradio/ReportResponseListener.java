/*
 * Shows a long thank-you toast on the player activity when a Volley string request succeeds; the
 * response body is ignored, so every success shows the same message.
 */
package app.fmradio;

import com.android.volley.Response;

import android.widget.Toast;

import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;

public final class ReportResponseListener implements Response.Listener<String> {
    public final FmRadioPlayer_Activity activity;

    public ReportResponseListener(FmRadioPlayer_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        Toast.makeText(this.activity, "Thank you. Your report sent successfully", Toast.LENGTH_LONG).show();
    }
}
