package themes;

public class SecondTheme extends PaletteTheme {
    public SecondTheme() {
        super(1, "#2570ba");
    }
}
