/*
 * Stand-in for the snow player library's PlayerService (the library is not served). There is no
 * sound device here, so it "plays" a station by opening its stream URL through the OkHttp
 * Call.Factory that the subclass hands it and reading the bytes as they come. Its MediaSession
 * reports buffering, then playing, or error when the stream fails; while playing or paused it shows
 * the notification that its NotificationView builds.
 */
package snow.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import playlist.Playlist;
import snow.player.audio.MusicItem;

public class PlayerService extends Service implements Player {
    public static final String ACTION_COMMAND = "snow.player.action.COMMAND";
    static final String CHANNEL_ID = "player";
    static final int NOTIFICATION_ID = 1;

    public interface CustomAction {
        void doAction(Player player, Bundle extras);
    }

    /** What MyPlayerService's clients reach through onBind. */
    public final class Connection extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService streams = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "player-stream");
        t.setDaemon(true);
        return t;
    });
    private final List<Player.OnPlayingMusicItemChangeListener> itemListeners = new ArrayList<>();
    private final Map<String, CustomAction> notificationActions = new HashMap<>();
    private final Map<String, CustomAction> mediaActions = new HashMap<>();
    private final List<PlaybackStateCompat.CustomAction> sessionActions = new ArrayList<>();
    private MediaSessionCompat session;
    private Call.Factory callFactory;
    private NotificationView notificationView;
    private BroadcastReceiver commandReceiver;
    private Playlist playlist;
    private int position;
    private PlaybackState state = PlaybackState.NONE;
    private Call call;
    private boolean audioEffectEnabled;
    private int requestCode;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "PlayerService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onStop() {
                stop();
            }

            @Override
            public void onSkipToNext() {
                skipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                skipToPrevious();
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                CustomAction customAction = mediaActions.get(action);
                if (customAction != null) {
                    customAction.doAction(PlayerService.this, extras);
                }
            }
        });
        session.setActive(true);
        callFactory = onCreateCallFactory();
        commandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleCommand(intent.getStringExtra("command"), intent.getExtras());
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_COMMAND);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        notificationView = onCreateNotificationView();
        if (notificationView != null) {
            notificationView.init(this);
        }
        publishState(PlaybackState.NONE, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Connection();
    }

    @Override
    public void onDestroy() {
        cancelStream();
        unregisterReceiver(commandReceiver);
        session.release();
        streams.shutdownNow();
        super.onDestroy();
    }

    /** The HTTP client the stations are opened with; a subclass hands its own. */
    protected Call.Factory onCreateCallFactory() {
        return new OkHttpClient();
    }

    protected NotificationView onCreateNotificationView() {
        return new MediaNotificationView();
    }

    public final MediaSessionCompat.Token getSessionToken() {
        return session.getSessionToken();
    }

    public final void addOnPlayingMusicItemChangeListener(Player.OnPlayingMusicItemChangeListener listener) {
        itemListeners.add(listener);
    }

    public final void removeOnPlayingMusicItemChangeListener(Player.OnPlayingMusicItemChangeListener listener) {
        itemListeners.remove(listener);
    }

    public final void setPlaylist(Playlist playlist, int position, boolean play) {
        if (position < 0 || position >= playlist.size()) {
            throw new IllegalArgumentException("position out of range: " + position);
        }
        this.playlist = playlist;
        this.position = position;
        itemChanged();
        if (play) {
            play();
        } else {
            stop();
        }
    }

    public final MusicItem getPlayingMusicItem() {
        return playlist == null || playlist.size() == 0 ? null : playlist.getTrack(position);
    }

    public final int getPlayPosition() {
        return position;
    }

    public final boolean isPlaying() {
        return state == PlaybackState.PLAYING;
    }

    public final PlaybackState getPlaybackState() {
        return state;
    }

    @Override
    public final void play() {
        MusicItem item = getPlayingMusicItem();
        if (item != null) {
            open(item);
        }
    }

    @Override
    public final void stop() {
        cancelStream();
        publishState(PlaybackState.STOPPED, null);
    }

    public final void pause() {
        cancelStream();
        publishState(PlaybackState.PAUSED, null);
    }

    public final void playPause() {
        if (state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING) {
            pause();
        } else {
            play();
        }
    }

    /** The item at position is paused or resumed when it is the current one, else played. */
    public final void playPause(int position) {
        if (playlist == null || position < 0 || position >= playlist.size()) {
            throw new IllegalArgumentException("position out of range: " + position);
        }
        if (position == this.position) {
            playPause();
            return;
        }
        playAt(position);
    }

    public final void skipToNext() {
        if (playlist != null && playlist.size() > 0) {
            playAt((position + 1) % playlist.size());
        }
    }

    public final void skipToPrevious() {
        if (playlist != null && playlist.size() > 0) {
            playAt((position - 1 + playlist.size()) % playlist.size());
        }
    }

    private void playAt(int position) {
        this.position = position;
        itemChanged();
        play();
    }

    public final boolean isAudioEffectEnabled() {
        return audioEffectEnabled;
    }

    public final void setAudioEffectEnabled(boolean enabled) {
        audioEffectEnabled = enabled;
    }

    /** No audio device is opened here, so there is no audio session. */
    public final int getAudioSessionId() {
        // The snow library instead reports its music player's real audio session id, which
        // equalizers attach to.
        return 0;
    }

    /** Stops playing, drops the notification and lets the service end. */
    public final void shutdown() {
        stop();
        stopSelf();
    }

    private void itemChanged() {
        MusicItem item = getPlayingMusicItem();
        for (Player.OnPlayingMusicItemChangeListener l : new ArrayList<>(itemListeners)) {
            l.onPlayingMusicItemChanged(item, position, 0);
        }
    }

    private void open(final MusicItem item) {
        cancelStream();
        publishState(PlaybackState.BUFFERING, null);
        final Call opened;
        try {
            opened = callFactory.newCall(new Request.Builder().url(item.uri).build());
        } catch (IllegalArgumentException e) {
            publishState(PlaybackState.ERROR, e.getMessage());
            return;
        }
        call = opened;
        streams.execute(() -> {
            try (Response response = opened.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + item.uri);
                }
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                if (in.read(buffer) < 0) {
                    throw new IOException("empty stream: " + item.uri);
                }
                onMain(opened, () -> publishState(PlaybackState.PLAYING, null));
                // Unlike the snow library, which decodes and plays the item through its music
                // player, nothing is heard here; reading only holds PLAYING until the stream ends
                // or is cancelled.
                while (in.read(buffer) >= 0) {
                    // the bytes would go to the audio device
                }
                onMain(opened, () -> publishState(PlaybackState.STOPPED, null));
            } catch (IOException | RuntimeException e) {
                if (!opened.isCanceled()) {
                    Log.e("PlayerService", "stream failed", e);
                    onMain(opened, () -> publishState(PlaybackState.ERROR, e.getMessage()));
                }
            }
        });
    }

    private void onMain(Call opened, Runnable action) {
        mainHandler.post(() -> {
            if (call == opened) {
                action.run();
            }
        });
    }

    private void cancelStream() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void publishState(PlaybackState newState, String error) {
        state = newState;
        int code;
        switch (newState) {
            case BUFFERING:
                code = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case PLAYING:
                code = PlaybackStateCompat.STATE_PLAYING;
                break;
            case PAUSED:
                code = PlaybackStateCompat.STATE_PAUSED;
                break;
            case STOPPED:
                code = PlaybackStateCompat.STATE_STOPPED;
                break;
            case ERROR:
                code = PlaybackStateCompat.STATE_ERROR;
                break;
            default:
                code = PlaybackStateCompat.STATE_NONE;
        }
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(code, 0, 1.0f);
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
        }
        for (PlaybackStateCompat.CustomAction action : sessionActions) {
            builder.addCustomAction(action);
        }
        session.setPlaybackState(builder.build());
        updateNotification();
    }

    private void updateNotification() {
        if (notificationView == null) {
            return;
        }
        if (state == PlaybackState.PLAYING || state == PlaybackState.PAUSED) {
            startForeground(NOTIFICATION_ID, notificationView.onCreateNotification());
        } else {
            stopForeground(true);
        }
    }

    private PendingIntent commandIntent(String command) {
        Intent intent = new Intent(ACTION_COMMAND).setPackage(getPackageName()).putExtra("command", command);
        return PendingIntent.getBroadcast(this, requestCode++, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void handleCommand(String command, Bundle extras) {
        if ("skip_to_previous".equals(command)) {
            skipToPrevious();
        } else if ("play_pause".equals(command)) {
            playPause();
        } else if ("skip_to_next".equals(command)) {
            skipToNext();
        } else if (command != null && command.startsWith("custom:")) {
            CustomAction action = notificationActions.get(command.substring("custom:".length()));
            if (action != null) {
                action.doAction(this, extras);
            }
        }
    }

    /** Builds the service's notification; its hooks run once, from onInit. */
    public abstract static class NotificationView {
        private PlayerService service;
        private boolean initialized;

        final void init(PlayerService service) {
            this.service = service;
            onInit(service);
            initialized = true;
        }

        protected void onInit(Context context) {
        }

        public final Context getContext() {
            return service;
        }

        public final MusicItem getPlayingMusicItem() {
            return service.getPlayingMusicItem();
        }

        public final PlaybackState getPlaybackState() {
            return service.getPlaybackState();
        }

        public final boolean isPlayingState() {
            return service.getPlaybackState() == PlaybackState.PLAYING;
        }

        /** A PendingIntent for a notification button that runs action on the player. */
        public final PendingIntent buildCustomAction(String actionName, CustomAction action) {
            service.notificationActions.put(actionName, action);
            return service.commandIntent("custom:" + actionName);
        }

        /** Adds a button to the media session; only allowed from onInit. */
        public final void registerMediaCustomAction(String action, CharSequence name, int icon, CustomAction customAction) {
            if (initialized) {
                throw new IllegalStateException("Register custom media actions in onInit.");
            }
            service.sessionActions.add(new PlaybackStateCompat.CustomAction.Builder(action, name, icon).build());
            service.mediaActions.put(action, customAction);
        }

        public final void shutdown() {
            service.shutdown();
        }

        final MediaSessionCompat.Token getSessionToken() {
            return service.getSessionToken();
        }

        final PendingIntent command(String command) {
            return service.commandIntent(command);
        }

        public abstract Notification onCreateNotification();
    }

    /** A media-style notification with previous, play/pause and next buttons. */
    public static class MediaNotificationView extends NotificationView {
        private PendingIntent skipToPrevious;
        private PendingIntent playPause;
        private PendingIntent skipToNext;

        @Override
        protected void onInit(Context context) {
            skipToPrevious = command("skip_to_previous");
            playPause = command("play_pause");
            skipToNext = command("skip_to_next");
        }

        public final PendingIntent doSkipToPrevious() {
            return skipToPrevious;
        }

        public final PendingIntent doPlayPause() {
            return playPause;
        }

        public final PendingIntent doSkipToNext() {
            return skipToNext;
        }

        protected void onBuildMediaStyle(androidx.media.app.NotificationCompat.MediaStyle style) {
        }

        protected void onBuildNotification(NotificationCompat.Builder builder) {
        }

        @Override
        public Notification onCreateNotification() {
            MusicItem item = getPlayingMusicItem();
            androidx.media.app.NotificationCompat.MediaStyle style =
                    new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(getSessionToken());
            onBuildMediaStyle(style);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setContentTitle(item == null ? "" : item.title)
                    .setOngoing(isPlayingState())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setStyle(style);
            onBuildNotification(builder);
            return builder.build();
        }
    }
}
