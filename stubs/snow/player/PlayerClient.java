/*
 * Stand-in for the snow player library's PlayerClient (the library is not served): it binds to
 * the app's PlayerService subclass and passes each command to it. Until connected, commands are
 * dropped and queries answer "nothing playing".
 */
package snow.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import playlist.Playlist;
import snow.player.audio.MusicItem;

public class PlayerClient implements Player {
    public interface OnConnectCallback {
        void onConnected(boolean success);
    }

    /** The connected player's audio session, as the equalizer reads it. */
    public static final class PlayerState {
        public int audioSessionId;
    }

    public final PlayerState playerState = new PlayerState();
    private final Context context;
    private final Class<? extends PlayerService> serviceClass;
    private final List<Player.OnPlayingMusicItemChangeListener> listeners = new ArrayList<>();
    private final Player.OnPlayingMusicItemChangeListener relay = (item, position, progress) -> {
        for (Player.OnPlayingMusicItemChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayingMusicItemChanged(item, position, progress);
        }
    };
    private PlayerService service;
    private MediaControllerCompat controller;
    private ServiceConnection connection;

    private PlayerClient(Context context, Class<? extends PlayerService> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    public static PlayerClient newInstance(Context context, Class<? extends PlayerService> playerService) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, playerService), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("PlayerService not found: " + playerService.getName());
        }
        return new PlayerClient(context.getApplicationContext(), playerService);
    }

    public void connect(final OnConnectCallback callback) {
        if (service != null) {
            callback.onConnected(true);
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (!(binder instanceof PlayerService.Connection)) {
                    callback.onConnected(false);
                    return;
                }
                service = ((PlayerService.Connection) binder).getService();
                controller = new MediaControllerCompat(context, service.getSessionToken());
                playerState.audioSessionId = service.getAudioSessionId();
                service.addOnPlayingMusicItemChangeListener(relay);
                callback.onConnected(true);
                if (service.getPlayingMusicItem() != null) {
                    relay.onPlayingMusicItemChanged(service.getPlayingMusicItem(), service.getPlayPosition(), 0);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                controller = null;
            }
        };
        if (!context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            callback.onConnected(false);
        }
    }

    public void disconnect() {
        if (service != null) {
            service.removeOnPlayingMusicItemChangeListener(relay);
        }
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
        controller = null;
    }

    /** Null until connected. */
    public MediaControllerCompat getMediaController() {
        return controller;
    }

    /** The listener hears each change of the playing item until owner is destroyed. */
    public void addOnPlayingMusicItemChangeListener(LifecycleOwner owner, final Player.OnPlayingMusicItemChangeListener listener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        listeners.add(listener);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                listeners.remove(listener);
            }
        });
        if (service != null && service.getPlayingMusicItem() != null) {
            listener.onPlayingMusicItemChanged(service.getPlayingMusicItem(), service.getPlayPosition(), 0);
        }
    }

    public void setPlaylist(Playlist playlist, int position, boolean play) {
        if (service != null) {
            service.setPlaylist(playlist, position, play);
        }
    }

    public MusicItem getPlayingMusicItem() {
        return service == null ? null : service.getPlayingMusicItem();
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    @Override
    public void play() {
        if (service != null) {
            service.play();
        }
    }

    @Override
    public void stop() {
        if (service != null) {
            service.stop();
        }
    }

    public void playPause(int position) {
        if (service != null) {
            service.playPause(position);
        }
    }

    public void skipToNext() {
        if (service != null) {
            service.skipToNext();
        }
    }

    public void skipToPrevious() {
        if (service != null) {
            service.skipToPrevious();
        }
    }

    public boolean isAudioEffectEnabled() {
        return service != null && service.isAudioEffectEnabled();
    }

    public void setAudioEffectEnabled(boolean enabled) {
        if (service != null) {
            service.setAudioEffectEnabled(enabled);
        }
    }

    /** Stops the player service for every client, then disconnects this one. */
    public void shutdown() {
        if (service != null) {
            service.shutdown();
        }
        disconnect();
    }
}
