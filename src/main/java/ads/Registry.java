package ads;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The subscriptions waiting for a result. */
public final class Registry {
    /**
     * A concurrent set, so subscriptions can be added and removed from any thread.
     */
    public static final Set<Subscription> listeners = ConcurrentHashMap.newKeySet();

    private Registry() {
    }
}
