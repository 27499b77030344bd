package app.eventstore;

/**
 * A listener told that something happened, with nothing more to say.
 */
public interface EventListener {
    /**
     * Both hooks take no arguments and return nothing.
     */
    void onNotify();

    void onSignal();
}
