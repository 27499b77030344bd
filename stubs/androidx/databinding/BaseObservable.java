/*
 * Stand-in for the androidx data-binding runtime's BaseObservable. Nothing in this app observes a
 * binding's properties, so a change has no one to tell.
 */
package androidx.databinding;

public class BaseObservable {
    /**
     * Does nothing here, while the androidx class tells its registered callbacks.
     */
    public void notifyPropertyChanged(int fieldId) {
    }
}
