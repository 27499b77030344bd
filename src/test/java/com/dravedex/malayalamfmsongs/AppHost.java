package com.dravedex.malayalamfmsongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.fmradio.FmRadioListFragment;
import stationserver.StationServer;

/**
 * Plays the host's part for tests and the start: starts the station-server stand-in on the hosts
 * that the native settings name, registers MyPlayerService for binding and launches MainActivity.
 */
public final class AppHost {
    public final StationServer primary;
    public final StationServer fallback;
    public final ServiceController<MyPlayerService> service;
    public ActivityController<MainActivity> main;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public AppHost() throws IOException {
        // Each URL comes from an environment variable; both servers have to be running before the
        // app starts.
        primary = StationServer.start(System.getenv("FMRADIO_PRIMARY_URL"));
        fallback = StationServer.start(System.getenv("FMRADIO_FALLBACK_URL"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyPlayerService.class);
        service = Robolectric.buildService(MyPlayerService.class, intent).create();
        // Binding to MyPlayerService hands back the binder of the service created above, so the
        // app and the test use one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyPlayerService.class),
                service.get().onBind(intent));
    }

    /** Launches MainActivity and waits until its tabs or its retry button show. */
    public MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Either outcome ends the wait: loaded tabs or the failure state.
        waitFor(() -> activity.tabLayout.getTabCount() > 0 || activity.retryButton.getVisibility() == android.view.View.VISIBLE);
        return activity;
    }

    /** Opens the activity that the given one started last, as the system would. */
    public <T extends android.app.Activity> T openStarted(android.app.Activity from, Class<T> type) {
        // This takes the intent off the started list, so each started activity can be opened only
        // once.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !started.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", got " + started);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, started).setup();
        // Kept so that stop() can destroy it if the test has not closed it.
        opened.add(controller);
        return controller.get();
    }

    /** Closes an activity that openStarted opened, as the system does once it has finished. */
    public void close(android.app.Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                // The controller stays in the list; stop() skips it because it is already
                // destroyed.
                controller.pause().stop().destroy();
            }
        }
    }

    /** The page that the main screen's pager shows at position, once it has shown it. */
    @SuppressWarnings("unchecked")
    public <T extends androidx.fragment.app.Fragment> T page(int position) {
        MainActivity activity = main.get();
        activity.viewPager.setCurrentItem(position, false);
        // Pages are looked up by the tag "f" plus the position, and only once they are resumed.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && activity.getSupportFragmentManager().findFragmentByTag("f" + position).isResumed());
        return (T) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Taps the tile at position of the first category, as a user would. */
    public void tapStation(int position) {
        FmRadioListFragment page = page(1);
        // Until the tile is laid out, findViewHolderForAdapterPosition gives null.
        waitFor(() -> page.recyclerView.getChildCount() > position);
        page.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The drawable resource that the view's image was made from. */
    public static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each round advances the looper by only 10 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds on the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives work on other threads real time to progress between looper rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many stations the player's playlist holds, counted by skipping round it. */
    public int playlistSize() {
        MyPlayerService player = service.get();
        snow.player.audio.MusicItem first = player.getPlayingMusicItem();
        int size = 0;
        // Skips until the starting station plays again, so a single-station list counts 1.
        do {
            player.skipToNext();
            size++;
        } while (!player.getPlayingMusicItem().equals(first));
        return size;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        // The service and the servers are stopped only after every screen that may still use them
        // is destroyed.
        service.get().shutdown();
        service.destroy();
        primary.stop();
        fallback.stop();
    }
}
