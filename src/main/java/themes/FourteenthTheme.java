package themes;

public class FourteenthTheme extends PaletteTheme {
    public FourteenthTheme() {
        super(13, "#795548");
    }
}
