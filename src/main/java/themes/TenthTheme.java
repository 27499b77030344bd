package themes;

public class TenthTheme extends PaletteTheme {
    public TenthTheme() {
        super(9, "#F9CD05");
    }
}
