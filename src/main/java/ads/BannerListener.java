package ads;

/** Takes a loaded banner's payload. */
public interface BannerListener {
    /**
     * Receives a loaded banner's payload, which may be any object.
     */
    void accept(Object payload);
}
