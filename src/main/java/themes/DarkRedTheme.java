/*
 * Palette theme at position 4, with primary colour #8B0000.
 */
package themes;

public class DarkRedTheme extends PaletteTheme {
    public DarkRedTheme() {
        super(4, "#8B0000");
    }
}
