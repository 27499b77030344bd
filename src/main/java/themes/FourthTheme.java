package themes;

public class FourthTheme extends PaletteTheme {
    public FourthTheme() {
        super(3, "#0288D1");
    }
}
