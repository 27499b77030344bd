/*
 * Stand-in for the snow player library's VolumeEaseHelper (not served): the two callbacks of its
 * fade timer that app.bundle and app.worker keep a copy of.
 */
package snow.player.helper;

import android.util.Log;

public class VolumeEaseHelper {
    /** The fade timer failed. */
    public static void onEaseError(Throwable throwable) {
        Log.e("VolumeEaseHelper", "volume ease failed", throwable);
    }

    /** One tick of the fade timer; with no audio device here there is no volume to step. */
    public static void onEaseTick(VolumeEaseHelper helper, Long tick) {
    }
}
