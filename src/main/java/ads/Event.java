package ads;

/** An ad event. */
public final class Event {
}
