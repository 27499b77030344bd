/*
 * Closes the main activity's sleep dialog when the clicked view is tapped; the dialog must already
 * be set on the activity.
 */
package app.fmradio;

import android.view.View;

import com.dravedex.malayalamfmsongs.MainActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sleepDialog.dismiss();
    }
}
