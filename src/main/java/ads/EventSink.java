package ads;

/** Takes ad events. */
public interface EventSink {
    /**
     * Receives each ad event; Event carries no data of its own.
     */
    void handle(Event event);
}
