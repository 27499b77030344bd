/*
 * Stand-in for the androidx data-binding runtime's BaseObservable: tells registered callbacks
 * that a bindable property changed.
 */
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class BaseObservable {
    public interface OnPropertyChangedCallback {
        void onPropertyChanged(BaseObservable sender, int propertyId);
    }

    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
