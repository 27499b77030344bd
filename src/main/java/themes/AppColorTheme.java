package themes;

import android.content.Context;

import thememanager.AppTheme;

/**
 * A theme that colours the bars and backgrounds with one primary colour.
 */
public interface AppColorTheme extends AppTheme {
    /**
     * The colour as a packed ARGB int. PaletteTheme ignores the context.
     */
    int getPrimaryColor(Context context);
}
