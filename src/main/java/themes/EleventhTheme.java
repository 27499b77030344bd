package themes;

public class EleventhTheme extends PaletteTheme {
    public EleventhTheme() {
        super(10, "#ff5722");
    }
}
