/*
 * Stand-in for the Google Mobile Ads SDK's initialisation listener.
 */
package initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
