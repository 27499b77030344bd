/*
 * Palette theme at position 14, with primary colour #009688.
 */
package themes;

public class TealTheme extends PaletteTheme {
    public TealTheme() {
        super(14, "#009688");
    }
}
