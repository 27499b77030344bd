/*
 * Button handler that only dismisses the dialog it is attached to; the update prompt uses it for
 * its Close button.
 */
package com.dravedex.malayalamfmsongs;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
