package util;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** Density-independent pixels to whole pixels, rounded to nearest. */
    public static int dpToPx(float dp, Context context) {
        // For example, 24dp at density 2.75 is 66px, and 1.5dp at density 1.0 rounds up to 2px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
