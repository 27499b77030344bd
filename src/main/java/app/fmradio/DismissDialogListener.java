/*
 * Dismisses whichever dialog a button was pressed on, whatever button it was.
 */
package app.fmradio;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
