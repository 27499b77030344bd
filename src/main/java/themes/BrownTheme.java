/*
 * Palette theme at position 13, with primary colour #795548.
 */
package themes;

public class BrownTheme extends PaletteTheme {
    public BrownTheme() {
        super(13, "#795548");
    }
}
