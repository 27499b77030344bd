package snow.player.ui.generated.callback;

import android.widget.CompoundButton;

/**
 * Passes a switch's check changes to a data binding, tagged with the binding's callback id 1.
 */
public final class CheckedChangeCallbacks implements CompoundButton.OnCheckedChangeListener {
    public interface CheckedChangeListener {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked);
    }

    private final CheckedChangeListener listener;

    public CheckedChangeCallbacks(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Always reports sourceId 1, whichever switch fired. The switch itself arrives as
        // buttonView.
        listener._internalCallbackOnCheckedChanged(1, buttonView, isChecked);
    }
}
