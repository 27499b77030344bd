package app.fmradio;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;

/**
 * The review dialog's positive button: opens the link that the server gives (setting_dialoglink),
 * or the app's store web page when no app takes that link.
 */
public final class ReviewClickListener implements DialogInterface.OnClickListener {
    public final FmRadioPlayer_Activity activity;

    public ReviewClickListener(FmRadioPlayer_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerSettings.DIALOG_LINK)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
        // Reached only after one of the launches succeeded.
        dialog.dismiss();
    }
}
