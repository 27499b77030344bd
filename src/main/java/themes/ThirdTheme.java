package themes;

public class ThirdTheme extends PaletteTheme {
    public ThirdTheme() {
        super(2, "#3f51b5");
    }
}
