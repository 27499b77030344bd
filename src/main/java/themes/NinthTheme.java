package themes;

public class NinthTheme extends PaletteTheme {
    public NinthTheme() {
        super(8, "#673ab7");
    }
}
