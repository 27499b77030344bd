/*
 * Launches the app through AppHost and prints the tab names, with the selected one in brackets. It
 * waits for the first station tile's thumbnail, lists the shown tab's stations, then renders the
 * decor view into a PNG file.
 */
package com.dravedex.malayalamfmsongs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import app.fmradio.FmRadioListFragment;
import snow.player.audio.MusicItem;

/**
 * The start command (README): the app as a user launches it, against the station-server stand-in.
 * It prints the tabs and the stations of the shown tab and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            MainActivity activity = host.launch();
            TabLayout tabs = activity.tabLayout;
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Each name is followed by two spaces, e.g. "A  [B]  C  ", and the trailing spaces
                // are trimmed before printing.
                names.append(i == tabs.getSelectedTabPosition() ? "[" + tabs.getTabAt(i).getText() + "]" : tabs.getTabAt(i).getText()).append("  ");
            }
            System.out.println("Tabs: " + names.toString().trim());
            // Finds the shown page by the "f" plus position tag, the same tag AppHost.page relies
            // on.
            FmRadioListFragment shown = (FmRadioListFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("f" + activity.viewPager.getCurrentItem());
            // Waiting for the first thumbnail's drawable stops the picture being taken before any
            // icon has loaded.
            AppHost.waitFor(() -> shown.recyclerView.getChildCount() > 0 && ((ImageView) shown.recyclerView
                    .getChildAt(0).findViewById(R.id.img_thumbnail)).getDrawable() != null);
            for (MusicItem station : shown.songList) {
                System.out.println("  " + station.title + "  " + station.uri);
            }
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which exists only after launch has
            // set the activity up.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // the first drawing starts the icons' cross-fade; the second shows them faded in
            screen.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/app-start.png");
        } finally {
            host.stop();
        }
    }
}
