package client;

/** An ad request's failure, with its error code. */
public final class AdError {
    /**
     * Fixed once made; callers read it to tell failures apart.
     */
    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
