/*
 * Palette theme at position 1, with primary colour #2570ba.
 */
package themes;

public class BlueTheme extends PaletteTheme {
    public BlueTheme() {
        super(1, "#2570ba");
    }
}
