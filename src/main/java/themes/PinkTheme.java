/*
 * Palette theme at position 6, with primary colour #e91e63.
 */
package themes;

public class PinkTheme extends PaletteTheme {
    public PinkTheme() {
        super(6, "#e91e63");
    }
}
