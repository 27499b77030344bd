package app.eventstore;

import app.bundle.Options;
import app.task.Task;

/**
 * The options and index are stored, but the start hook receives neither.
 */
public final class StartTask implements Task.TaskCallback {
    public final EventStoreWriter.WriteAction action;
    public final Options options;
    public final int index;

    public StartTask(EventStoreWriter.WriteAction action, Options options, int index) {
        this.action = action;
        this.options = options;
        this.index = index;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onStart();
    }
}
