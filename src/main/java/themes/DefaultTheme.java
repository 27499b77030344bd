/*
 * Palette theme at position 0, with primary colour #689f38.
 */
package themes;

public class DefaultTheme extends PaletteTheme {
    public DefaultTheme() {
        super(0, "#689f38");
    }
}
