package ads;

/** Told when the default display may have changed. */
public interface DisplayUpdater {
    /**
     * The holder's target is the DisplayHelper whose refresh rate may need binding again.
     */
    void updateDisplay(DisplayHolder displayHolder);
}
