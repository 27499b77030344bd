package colorpicker;

/**
 * One swatch of the colour picker.
 */
public final class ColorItem {
    public final int color;
    /**
     * Starts false; ColorAdapter sets and clears it as the selection moves.
     */
    public boolean selected;

    public ColorItem(int color) {
        this.color = color;
    }
}
