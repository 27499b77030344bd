/*
 * Listener event for a position change, holding an action, an integer reason and the old and new
 * positions. Delivery makes two calls on the EventStoreWriter: first onPositionChanged with no
 * arguments, then onPositionChangedWithReason with the reason.
 */
package app.eventstore;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class IntTaskConsumer implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final int reason;
    public final Player.PositionInfo oldPosition;
    public final Player.PositionInfo newPosition;

    public IntTaskConsumer(EventStoreWriter.WriteAction action, int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.action = action;
        this.reason = reason;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onPositionChanged();
        eventStoreWriter.onPositionChangedWithReason(this.reason);
    }
}
