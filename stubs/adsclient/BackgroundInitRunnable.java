/*
 * Stand-in for the Google Mobile Ads SDK's BackgroundInitRunnable: initialises on the thread it runs on.
 */
package adsclient;

import android.content.Context;

public class BackgroundInitRunnable implements Runnable {
    private final MobileAdsSettingManager manager;
    private final Context context;

    public BackgroundInitRunnable(MobileAdsSettingManager manager, Context context) {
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
