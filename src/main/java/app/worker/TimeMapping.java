package app.worker;

/**
 * Maps a seek time to the position a binary-search seeker looks for.
 */
public final class TimeMapping {
    private TimeMapping() {
    }

    public interface Adjuster {
        /**
         * Takes and returns microseconds; the result is the position the seeker searches for.
         */
        long adjust(long timeUs);
    }
}
