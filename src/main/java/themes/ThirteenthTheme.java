package themes;

public class ThirteenthTheme extends PaletteTheme {
    public ThirteenthTheme() {
        super(12, "#424242");
    }
}
