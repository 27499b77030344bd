/*
 * Holds the colour picker's dialog views, inflated once at construction from color_picker_dialog.
 * It also holds the settings a caller fills before showing the dialog: button texts, title,
 * palette, columns, margins, drawable and listener. The activity and the shown dialog are both
 * held weakly, so the builder keeps neither alive. prepare dismisses whatever dialog dialogRef
 * still points to, and the OK and Cancel listeners both end with it.
 */
package colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.dravedex.malayalamfmsongs.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The colour picker's settings and views; FmRadioPlayer_Activity fills them and shows the dialog.
 */
public final class ColorPickerBuilder {
    /** Told which swatch was picked: its position in the palette and its colour. */
    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);
    }

    public final WeakReference<Activity> contextRef;
    public final View dialogView;
    public final RecyclerView recyclerView;
    public final View buttonsLayout;
    public final AppCompatButton positiveButton;
    public final AppCompatButton negativeButton;
    public String positiveText = "OK";
    public String negativeText = "Cancel";
    public String title;
    public ArrayList<ColorItem> colors = new ArrayList<>();
    public TypedArray colorsArray;
    public int selectedColor;
    public int columns = 5;
    public boolean roundButtons;
    public boolean hasChooseListener;
    public OnChooseColorListener chooseColorListener;
    /**
     * Weak, so a closed dialog can be collected; a null or cleared reference leaves prepare
     * nothing to dismiss.
     */
    public WeakReference<Dialog> dialogRef;
    public ColorAdapter adapter;
    public int marginTop;
    public int marginStart;
    public int marginBottom;
    public int marginEnd;
    public int buttonDrawable;

    public ColorPickerBuilder(Activity activity) {
        contextRef = new WeakReference<>(activity);
        // Inflated without a parent, so the root element's layout parameters are not applied here.
        dialogView = LayoutInflater.from(activity).inflate(R.layout.color_picker_dialog, null, false);
        recyclerView = dialogView.findViewById(R.id.color_palette);
        buttonsLayout = dialogView.findViewById(R.id.buttons_layout);
        positiveButton = dialogView.findViewById(R.id.positive);
        negativeButton = dialogView.findViewById(R.id.negative);
    }

    /** Closes a dialog that is still open from an earlier show. */
    public void prepare() {
        Dialog dialog = dialogRef == null ? null : dialogRef.get();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
