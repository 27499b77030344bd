/*
 * Inflates activity_fmplayer without a parent and exposes its CoordinatorLayout root. The
 * constructor is private, so inflate is the only way to get a binding.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravedex.malayalamfmsongs.R;

/**
 * View binding of activity_fmplayer.
 */
public final class ActivityFmplayerBinding {
    private final CoordinatorLayout root;

    private ActivityFmplayerBinding(CoordinatorLayout root) {
        this.root = root;
    }

    public static ActivityFmplayerBinding inflate(LayoutInflater inflater) {
        return new ActivityFmplayerBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_fmplayer, null, false));
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
