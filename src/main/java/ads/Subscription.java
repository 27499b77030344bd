package ads;

/** One wait for a result, held in Registry.listeners until it ends. */
public final class Subscription {
}
