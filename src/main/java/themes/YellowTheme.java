/*
 * Palette theme at position 9, with primary colour #F9CD05.
 */
package themes;

public class YellowTheme extends PaletteTheme {
    public YellowTheme() {
        super(9, "#F9CD05");
    }
}
