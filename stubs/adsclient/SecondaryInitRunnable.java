/*
 * Stand-in for the Google Mobile Ads SDK's SecondaryInitRunnable: initialises on the thread it
 * runs on, as the background one does.
 */
package adsclient;

import android.content.Context;

public final class SecondaryInitRunnable extends BackgroundInitRunnable {
    public SecondaryInitRunnable(MobileAdsSettingManager manager, Context context) {
        super(manager, context);
    }
}
