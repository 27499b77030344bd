package themes;

import android.content.Context;
import android.graphics.Color;

/**
 * A colour theme at one position of the palette that the player screen offers.
 */
public abstract class PaletteTheme implements AppColorTheme {
    private final int position;
    private final int color;

    protected PaletteTheme(int position, String color) {
        this.position = position;
        // Parsed once here. An unknown format throws IllegalArgumentException, and six hex digits
        // give full alpha: "#000000" becomes 0xFF000000.
        this.color = Color.parseColor(color);
    }

    @Override
    public int id() {
        return position;
    }

    @Override
    public int getPrimaryColor(Context context) {
        return color;
    }
}
