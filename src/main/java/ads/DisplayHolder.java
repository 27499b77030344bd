package ads;

/** Holds the DisplayHelper that a display change is for. */
public final class DisplayHolder {
    /**
     * Typed Object, so users cast it to DisplayHelper themselves.
     */
    public final Object target;

    public DisplayHolder(Object target) {
        this.target = target;
    }
}
