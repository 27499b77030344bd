package themes;

public class FifthTheme extends PaletteTheme {
    public FifthTheme() {
        super(4, "#8B0000");
    }
}
