package app.eventstore;

/**
 * Collects a player's events; actions holds when each of them happened.
 */
public final class EventHub {
    public final Object actions;

    /**
     * Untyped; EventHub never reads or checks it.
     */
    public EventHub(Object actions) {
        this.actions = actions;
    }
}
