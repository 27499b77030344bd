package kc;

/**
 * Takes one value, such as an item or an error from a stream of them.
 */
public interface ValueCallback {
    void handle(Object value);
}
