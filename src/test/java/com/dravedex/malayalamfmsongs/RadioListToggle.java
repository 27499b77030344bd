package com.dravedex.malayalamfmsongs;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

/** Reaches into a religion section row, for the list tests. */
final class RadioListToggle {
    /**
     * Static helpers only.
     */
    private RadioListToggle() {
    }

    static void click(View sectionRow) {
        sectionRow.findViewById(R.id.showhide).performClick();
    }

    /**
     * The resource id the toggle's background came from tells the shown icon from the hidden one.
     */
    static int icon(View sectionRow) {
        return shadowOf(sectionRow.findViewById(R.id.showhide).getBackground()).getCreatedFromResId();
    }
}
