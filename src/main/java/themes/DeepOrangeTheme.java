/*
 * Palette theme at position 10, with primary colour #ff5722.
 */
package themes;

public class DeepOrangeTheme extends PaletteTheme {
    public DeepOrangeTheme() {
        super(10, "#ff5722");
    }
}
