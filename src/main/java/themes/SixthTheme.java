package themes;

public class SixthTheme extends PaletteTheme {
    public SixthTheme() {
        super(5, "#d50000");
    }
}
