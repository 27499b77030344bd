package ads;

import client.AdError;

/** A banner whose loading was put off: where its errors come from and whom to tell of them. */
public final class BannerHolder {
    public interface ErrorFactory {
        /**
         * Makes the AdError for the throwable that ended a load.
         */
        AdError create(Throwable cause);
    }

    public interface AdFactory {
        ErrorFactory getErrorFactory();
    }

    public final AdFactory adFactory;
    public final AdLoadListener listener;

    /**
     * Both are kept as given; neither is checked for null.
     */
    public BannerHolder(AdFactory adFactory, AdLoadListener listener) {
        this.adFactory = adFactory;
        this.listener = listener;
    }
}
