/*
 * Mutes ad audio for the whole app once the ad SDK reports that start-up has finished, through the
 * shared settings manager singleton. The mute call runs under the manager's settingManagerLock,
 * which is the same lock MainActivity holds while it creates the manager and starts the SDK.
 */
package com.dravedex.malayalamfmsongs;

import android.os.RemoteException;
import android.util.Log;

import adsclient.MobileAdsSettingManager;

import adsinternal.AdsLog;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete() {
        Log.d("MobileAds", "#onInitializationComplete");

        // Mute ad audio for the whole app
        MobileAdsSettingManager mobileAds = MobileAdsSettingManager.getInstance();
        synchronized (mobileAds.settingManagerLock) {
            // If the remote manager has not been created yet, this throws IllegalStateException. A
            // RemoteException from the mute call is only logged, and the app carries on unmuted.
            Preconditions.checkState(mobileAds.manager != null, "MobileAds.initialize() must be called prior to setting app muted state.");
            try {
                mobileAds.manager.setAppMuted(true);
            } catch (RemoteException e) {
                AdsLog.error("Unable to set app mute state.", e);
            }
        }
    }
}
