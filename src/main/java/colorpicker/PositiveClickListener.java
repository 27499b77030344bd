/*
 * OK button: reports the adapter's selected swatch, if any, to the builder's listener, then
 * dismisses the dialog.
 */
package colorpicker;

import android.view.View;

/**
 * OK: hands the selected swatch to the listener and closes the dialog.
 */
public final class PositiveClickListener implements View.OnClickListener {
    private final ColorPickerBuilder builder;

    public PositiveClickListener(ColorPickerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        int position = builder.adapter.selectedPosition;
        // A selection of -1 means nothing was picked, so OK only closes the dialog.
        if (builder.chooseColorListener != null && position >= 0) {
            builder.chooseColorListener.onChooseColor(position, builder.adapter.colors.get(position).color);
        }
        builder.prepare();
    }
}
