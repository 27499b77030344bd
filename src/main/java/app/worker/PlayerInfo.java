package app.worker;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

/**
 * A player's state as its listeners are told of it: the selected tracks and the error, if any.
 */
public final class PlayerInfo {
    public final TrackSelectorResult selection;
    public final PlaybackException error;

    /**
     * Both are kept as given; neither is copied or checked for null.
     */
    public PlayerInfo(TrackSelectorResult selection, PlaybackException error) {
        this.selection = selection;
        this.error = error;
    }
}
