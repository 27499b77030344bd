package app.fmradio;

import android.widget.Toast;

import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;

/**
 * Shows a thank-you toast once the report request succeeds; the response text itself is not used.
 */
public final class ReportResponseListener implements y4.q.b_2 {
    public final FmRadioPlayer_Activity activity;

    public ReportResponseListener(FmRadioPlayer_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        Toast.makeText(this.activity, "Thank you. Your report sent successfully", Toast.LENGTH_LONG).show();
    }
}
