/*
 * Declares a loader that advances in steps toward a playback position, with a callback type for
 * update notices.
 */
package app.media;

public interface SequenceableLoader {

    public interface Callback<T extends SequenceableLoader> {
        void onUpdate(T source);
    }

    boolean continueLoading(long positionUs);

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
