/*
 * Palette theme at position 12, with primary colour #424242.
 */
package themes;

public class GreyTheme extends PaletteTheme {
    public GreyTheme() {
        super(12, "#424242");
    }
}
