/*
 * Palette theme at position 5, with primary colour #d50000.
 */
package themes;

public class RedTheme extends PaletteTheme {
    public RedTheme() {
        super(5, "#d50000");
    }
}
