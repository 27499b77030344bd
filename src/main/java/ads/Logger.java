/*
 * Writes ad errors to the Android error log under the tag Ads, with location and code.
 */
package ads;

import android.util.Log;

/** The ads log. */
public final class Logger {
    private Logger() {
    }

    public static void log(int code, Throwable error, String where) {
        Log.e("Ads", where + " (" + code + ")", error);
    }
}
