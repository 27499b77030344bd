package client;

/** Takes a set of ad configuration values. */
public interface ConfigSink {
    /**
     * Receives the whole set at once rather than one value at a time.
     */
    void apply(ConfigSet configSet);
}
