/*
 * Palette theme at position 11, with primary colour #000000.
 */
package themes;

public class DarkTheme extends PaletteTheme {
    public DarkTheme() {
        super(11, "#000000");
    }
}
