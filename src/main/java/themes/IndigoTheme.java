/*
 * Palette theme at position 2, with primary colour #3f51b5.
 */
package themes;

public class IndigoTheme extends PaletteTheme {
    public IndigoTheme() {
        super(2, "#3f51b5");
    }
}
