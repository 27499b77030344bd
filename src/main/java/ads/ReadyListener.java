package ads;

/** Told that something is ready. */
public interface ReadyListener {
    /**
     * Called without arguments; the listener must know what it waits for.
     */
    void onReady();
}
