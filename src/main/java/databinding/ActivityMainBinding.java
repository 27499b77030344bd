package databinding;

import android.widget.RelativeLayout;

/**
 * View binding of activity_main; MainActivity checks the required views before creating it.
 */
public final class ActivityMainBinding {
    public final RelativeLayout root;

    /**
     * Stores the root as given; nothing here checks it for null.
     */
    public ActivityMainBinding(RelativeLayout root) {
        this.root = root;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
