/*
 * Stand-in for the Google Mobile Ads SDK's initialisation-status callback.
 */
package adsclient;

public final class InitStatusCallback {
    public final MobileAdsSettingManager manager;

    public InitStatusCallback(MobileAdsSettingManager manager) {
        this.manager = manager;
    }
}
