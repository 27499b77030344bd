/*
 * Stand-in for the Google Mobile Ads SDK's settings manager, whose initialisation MainActivity
 * and AdsInitListener hold inlined. No ad service is reached: initialising completes at once.
 */
package adsclient;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public final Object settingManagerLock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public final List<OnInitializationCompleteListener> initListeners = new ArrayList<>();
    public Manager manager;

    /** The ad service's side of the manager. */
    public static final class Manager {
        public InitStatusCallback initListener;
        public boolean appMuted;

        public void registerInitListener(InitStatusCallback callback) throws RemoteException {
            this.initListener = callback;
        }

        public void setAdapterStatusCallback(adsinternal.AdapterStatusCallback callback) throws RemoteException {
        }

        public void setAppMuted(boolean muted) throws RemoteException {
            this.appMuted = muted;
        }
    }

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives a plain string here, unlike the Mobile Ads SDK, which hands back an
     * InitializationStatus object holding each adapter's state.
     */
    public Object getInitializationStatus() {
        return isInitialized ? "ready" : "not ready";
    }

    public void ensureManager(Context context) throws RemoteException {
        if (manager == null) {
            manager = new Manager();
        }
    }

    /** Marks the SDK ready and tells every queued listener. */
    public void initializeOnCallingThread(Context context) {
        List<OnInitializationCompleteListener> listeners;
        synchronized (lock) {
            isInitializing = false;
            isInitialized = true;
            listeners = new ArrayList<>(initListeners);
            initListeners.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            // Listeners get no status argument here, unlike the SDK's
            // onInitializationComplete(InitializationStatus).
            listener.onInitializationComplete();
        }
    }
}
