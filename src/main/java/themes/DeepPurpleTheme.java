/*
 * Palette theme at position 8, with primary colour #673ab7.
 */
package themes;

public class DeepPurpleTheme extends PaletteTheme {
    public DeepPurpleTheme() {
        super(8, "#673ab7");
    }
}
