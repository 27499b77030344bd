/*
 * Palette theme at position 7, with primary colour #9c27b0.
 */
package themes;

public class PurpleTheme extends PaletteTheme {
    public PurpleTheme() {
        super(7, "#9c27b0");
    }
}
