package themes;

public class FifteenthTheme extends PaletteTheme {
    public FifteenthTheme() {
        super(14, "#009688");
    }
}
