/*
 * Stand-in for the Google Mobile Ads SDK's adapter-status callback.
 */
package adsinternal;

public final class AdapterStatusCallback {
}
