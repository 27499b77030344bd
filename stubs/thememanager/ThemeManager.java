/*
 * Stand-in for the animated theme manager library's ThemeManager (not served): holds the current
 * theme and applies a new one to the screen in front.
 */
package thememanager;

import android.view.View;

public final class ThemeManager {
    public static final ThemeManager instance = new ThemeManager();
    private ThemeActivity activity;
    private AppTheme currentTheme;

    private ThemeManager() {
    }

    public void init(ThemeActivity activity, AppTheme theme) {
        this.activity = activity;
        this.currentTheme = theme;
    }

    public AppTheme getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Ignores sourceView; the library animates the change from it.
     */
    public void changeTheme(AppTheme newTheme, View sourceView) {
        if (currentTheme != null && currentTheme.id() == newTheme.id()) {
            return;
        }
        currentTheme = newTheme;
        activity.applyTheme(newTheme);
    }
}
