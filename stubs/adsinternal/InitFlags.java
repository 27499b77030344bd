/*
 * Stand-in for the Google Mobile Ads SDK's initialisation flags: both are off, so initialisation
 * runs on the calling thread.
 */
package adsinternal;

public final class InitFlags {
    public static final Flag initOnBackground = new Flag();
    public static final Flag initOnSecondary = new Flag();

    private InitFlags() {
    }

    public static final class Flag {
        public Object getValue() {
            return Boolean.FALSE;
        }
    }
}
