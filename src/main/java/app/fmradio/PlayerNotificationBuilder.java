package app.fmradio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;
import com.dravedex.malayalamfmsongs.MainActivity;

import snow.player.Player;

public final class PlayerNotificationBuilder extends snow.player.m_2.c_2 {
    public PendingIntent openAppIntent;
    public PendingIntent stopIntent;

    @Override
    public final void e(Context context) {
        super.e(context);
        Intent intent = new Intent(a, MainActivity.class);
        // Bring back the running MainActivity instead of starting another one.
        intent.setFlags(603979776);
        // Android 12 and later require a mutability flag on the pending intent.
        if (Build.VERSION.SDK_INT >= 31) {
            this.openAppIntent = PendingIntent.getActivity(this.a, 0, intent, 33554432);
        } else {
            this.openAppIntent = PendingIntent.getActivity(this.a, 0, intent, 134217728);
        }
        // Notification "STOP" action; it does the same work as StopCallback, clearing the
        // notification and finishing both screens.
        this.stopIntent = a("STOP", new snow.player.m_2.a_2() {

            @Override
            public final void a(Player player) {
                PlayerNotificationBuilder.this.g();
                Activity activity = FmRadioPlayer_Activity.instance;
                if (activity != null) {
                    activity.finish();
                }
                Activity activity2 = MainActivity.instance;
                if (activity2 != null) {
                    activity2.finish();
                }
            }

        });
        // From API 33 the close button is also registered as a media-session custom action. The
        // notification icon and the callback are shared with the "STOP" action.
        if (Build.VERSION.SDK_INT >= 33) {
            StopCallback stopCallback = new StopCallback(this);
            // Custom actions can only be added during initialisation; after that this throws.
            if (m) {
                throw new IllegalStateException("请在 onInit 方法中注册自定义媒体动作。");
            }
            // Both checks test a literal, so with "close" as the name neither exception is
            // reached. They take effect only if the action or name changes.
            if (TextUtils.isEmpty("close")) {
                throw new IllegalArgumentException("You must specify an action to build a CustomAction");
            }
            if (!TextUtils.isEmpty("close")) {
                PlaybackStateCompat.CustomAction build = new PlaybackStateCompat.CustomAction("close", "close", 2131230887, null);
                a.h0.add(build);
                a.P.put("close", stopCallback);
                return;
            }
            throw new IllegalArgumentException("You must specify a name to build a CustomAction");
        }
    }

    @Override
    public final void i(c0.o notificationCompatBuilder) {
        notificationCompatBuilder.a(2131230922, "skip_to_previous", n);
        boolean isPlaying = false;
        // Chooses the pause icon while playing and the play icon otherwise; both buttons use the
        // same pending intent.
        if (a.J.z.F == snow.player.c_2.PLAYING) {
            isPlaying = true;
        }
        if (isPlaying) {
            notificationCompatBuilder.a(2131230917, "pause", o);
        } else {
            notificationCompatBuilder.a(2131230918, "play", o);
        }
        notificationCompatBuilder.a(2131230921, "skip_to_next", p);
        // The button order sets the indices used in h: 0 previous, 1 play/pause, 2 next, 3 close.
        notificationCompatBuilder.a(2131230887, "close", this.stopIntent);
        notificationCompatBuilder.g = this.openAppIntent;
    }

    @Override
    public final void h(m1.b_2 style) {
        // Compact view shows actions 1 and 3, which are play/pause and close.
        style.b = new int[]{1, 3};
    }

}
