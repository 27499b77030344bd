package themes;

public class EighthTheme extends PaletteTheme {
    public EighthTheme() {
        super(7, "#9c27b0");
    }
}
