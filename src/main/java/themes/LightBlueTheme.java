/*
 * Palette theme at position 3, with primary colour #0288D1.
 */
package themes;

public class LightBlueTheme extends PaletteTheme {
    public LightBlueTheme() {
        super(3, "#0288D1");
    }
}
