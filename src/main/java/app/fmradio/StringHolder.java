package app.fmradio;

/**
 * Immutable wrapper around one string; the value may be null.
 */
public final class StringHolder {

    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }

}
