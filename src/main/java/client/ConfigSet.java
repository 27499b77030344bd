package client;

/** A set of ad configuration values handed to a ConfigSink. */
public final class ConfigSet {
}
