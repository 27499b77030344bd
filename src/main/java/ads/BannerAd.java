package ads;

/** A loaded banner; payload is what its listener is handed. */
public final class BannerAd {
    /**
     * Any object; this class never reads or checks it.
     */
    public final Object payload;

    public BannerAd(Object payload) {
        this.payload = payload;
    }
}
