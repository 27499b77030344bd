/*
 * Stand-in for the animated theme manager library's ThemeActivity (not served): the screen's
 * theme is applied on every start, once its views exist.
 */
package thememanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ThemeActivity extends AppCompatActivity {
    public abstract void applyTheme(AppTheme theme);

    public abstract AppTheme getStartTheme();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.instance.init(this, getStartTheme());
    }

    @Override
    protected void onStart() {
        super.onStart();
        ThemeManager.instance.init(this, getStartTheme());
        applyTheme(ThemeManager.instance.getCurrentTheme());
    }
}
