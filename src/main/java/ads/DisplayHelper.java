package ads;

import android.view.Display;

/** Follows the refresh rate of the display that video frames are released to. */
public final class DisplayHelper {
    public float refreshRate;

    public static void bind(DisplayHelper helper, Display display) {
        // With no display, refreshRate becomes 0 rather than keeping an old rate.
        helper.refreshRate = display == null ? 0 : display.getRefreshRate();
    }
}
