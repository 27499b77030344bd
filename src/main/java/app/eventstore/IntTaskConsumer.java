package app.eventstore;

import app.bundle.Transport;
import app.task.Task;

/**
 * Carries a reason code and the old and new positions; the callback passes only the reason on.
 */
public final class IntTaskConsumer implements Task.TaskCallback {
    public final EventStoreWriter.WriteAction action;
    public final int reason;
    public final Transport.Position oldPosition;
    public final Transport.Position newPosition;

    public IntTaskConsumer(EventStoreWriter.WriteAction action, int reason, Transport.Position oldPosition, Transport.Position newPosition) {
        this.action = action;
        this.reason = reason;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        // The plain change hook runs before the hook that receives the reason.
        eventStoreWriter.onPositionChanged();
        eventStoreWriter.onPositionChangedWithReason(this.reason);
    }
}
