package ads;

import client.AdError;

/** Told that an ad failed to load. */
public interface AdLoadListener {
    /**
     * Called with the failure's AdError, which carries its code.
     */
    void onFailure(AdError error);
}
