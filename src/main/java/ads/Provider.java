package ads;

/** The source of a CallbackAdapter of kind 10. */
public final class Provider {
}
