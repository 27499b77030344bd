/*
 * Binds a list of ColorItem to square 44dp button swatches in a RecyclerView and tracks one
 * selection. Each bind colours the swatch and chooses black or white tick text by the colour's
 * brightness. It also wires a tap to pick, which clears the old selection, marks the new one and
 * redraws both rows. The margin and buttonDrawable fields are read when views are created and
 * bound, so they must be set before the list is shown.
 */
package colorpicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.DisplayUtils;

/**
 * The palette's swatches; the selected one carries a tick. With a listener, a tap picks the colour
 * and closes the dialog; without one, a tap only moves the selection.
 */
public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {
    public final ArrayList<ColorItem> colors;
    private final ColorPickerBuilder.OnChooseColorListener listener;
    private final WeakReference<Dialog> dialogRef;
    /**
     * -1 means no swatch has been picked yet, and pick skips clearing an old selection in that
     * case.
     */
    public int selectedPosition = -1;
    public int marginTop;
    public int marginStart;
    public int marginBottom;
    public int marginEnd;
    public int buttonDrawable;

    public ColorAdapter(ArrayList<ColorItem> colors) {
        this(colors, null, null);
    }

    public ColorAdapter(ArrayList<ColorItem> colors, ColorPickerBuilder.OnChooseColorListener listener, WeakReference<Dialog> dialogRef) {
        this.colors = colors;
        this.listener = listener;
        this.dialogRef = dialogRef;
    }

    static final class SwatchHolder extends RecyclerView.ViewHolder {
        final AppCompatButton swatch;

        SwatchHolder(AppCompatButton swatch) {
            super(swatch);
            this.swatch = swatch;
        }
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatButton swatch = new AppCompatButton(parent.getContext());
        int size = DisplayUtils.dpToPx(44, parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(marginStart, marginTop, marginEnd, marginBottom);
        swatch.setLayoutParams(params);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(final SwatchHolder holder, int position) {
        ColorItem item = colors.get(position);
        if (buttonDrawable != 0) {
            holder.swatch.setBackgroundResource(buttonDrawable);
            // mutate gives this button its own drawable state, so the multiply filter tints only
            // this swatch and not other views that use the same resource.
            holder.swatch.getBackground().mutate().setColorFilter(item.color, PorterDuff.Mode.MULTIPLY);
        } else {
            holder.swatch.setBackgroundColor(item.color);
        }
        // Weighted brightness with weights summing to 1000, so the sum runs from 0 to 255000. Pure
        // yellow (255,255,0) gives 225930, which is over 150000, so its tick is black. Pure blue
        // gives 29070, so its tick is white.
        boolean light = Color.red(item.color) * 299 + Color.green(item.color) * 587 + Color.blue(item.color) * 114 > 150000;
        holder.swatch.setTextColor(light ? Color.BLACK : Color.WHITE);
        holder.swatch.setText(item.selected ? "\u2713" : "");
        holder.swatch.setOnClickListener(v -> pick(holder.getBindingAdapterPosition()));
    }

    private void pick(int position) {
        if (selectedPosition >= 0) {
            colors.get(selectedPosition).selected = false;
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        colors.get(position).selected = true;
        notifyItemChanged(position);
        if (listener != null) {
            listener.onChooseColor(position, colors.get(position).color);
            Dialog dialog = dialogRef == null ? null : dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
