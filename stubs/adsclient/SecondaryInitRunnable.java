/*
 * Stand-in for the Google Mobile Ads SDK's SecondaryInitRunnable: initialises on the thread it runs on.
 */
package adsclient;

import android.content.Context;

public final class SecondaryInitRunnable implements Runnable {
    private final MobileAdsSettingManager manager;
    private final Context context;

    public SecondaryInitRunnable(MobileAdsSettingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (manager.settingManagerLock) {
            manager.initializeOnCallingThread(context);
        }
    }
}
