/*
 * Immutable holder of a single string, exposed as message.
 */
package app.fmradio;

public final class StringHolder {

    public final String message;

    public StringHolder(String value) {
        this.message = value;
    }

}
