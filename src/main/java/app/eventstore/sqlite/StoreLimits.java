package app.eventstore.sqlite;

/**
 * The event store's size limit; DEFAULT is datatransport's 10 MiB.
 */
public final class StoreLimits {
    /**
     * 10L keeps the product a long: 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static final StoreLimits DEFAULT = new StoreLimits(10L * 1024 * 1024);
    public final long maxBytes;

    public StoreLimits(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
