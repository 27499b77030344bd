/*
 * Stand-in for the Google Mobile Ads SDK's logger.
 */
package adsinternal;

import android.util.Log;

public final class AdsLog {
    private AdsLog() {
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
