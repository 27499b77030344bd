package themes;

public class SeventhTheme extends PaletteTheme {
    public SeventhTheme() {
        super(6, "#e91e63");
    }
}
