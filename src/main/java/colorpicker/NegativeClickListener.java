/*
 * Cancel button: dismisses the builder's open dialog through prepare without calling the choose
 * listener.
 */
package colorpicker;

import android.view.View;

/**
 * Cancel: closes the dialog without a pick.
 */
public final class NegativeClickListener implements View.OnClickListener {
    private final ColorPickerBuilder builder;

    public NegativeClickListener(ColorPickerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.prepare();
    }
}
