/*
 * Stand-in for the snow player library's playback states.
 */
package snow.player;

public enum PlaybackState {
    NONE, BUFFERING, PLAYING, PAUSED, STOPPED, ERROR
}
