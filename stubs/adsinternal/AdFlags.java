/*
 * Stand-in for the Google Mobile Ads SDK's flag keys.
 */
package adsinternal;

import android.content.Context;

public final class AdFlags {
    public static final Object initOnBackgroundEnabled = "init_on_background_enabled";

    private AdFlags() {
    }

    public static void initialize(Context context) {
    }
}
