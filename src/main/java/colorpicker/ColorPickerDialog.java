package colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * The colour picker's window, showing the builder's view.
 */
public final class ColorPickerDialog extends Dialog {
    public ColorPickerDialog(Activity activity, View view) {
        super(activity);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }
}
