/*
 * Stand-in for the snow player library's Player interface (the library is not served): what a
 * custom action is handed and what PlayerClient reports through.
 */
package snow.player;

import androidx.annotation.Nullable;

import snow.player.audio.MusicItem;

public interface Player {
    void play();

    void stop();

    interface OnPlayingMusicItemChangeListener {
        void onPlayingMusicItemChanged(@Nullable MusicItem musicItem, int position, int playProgress);
    }
}
