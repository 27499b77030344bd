package app.eventstore;

import app.network.Attempt;
import app.network.Response;
import app.task.Task;

/**
 * Holds the attempt and response, but the callback only signals that an attempt started and passes
 * neither.
 */
public final class NotifyTask implements Task.TaskCallback {
    public final EventStoreWriter.WriteAction action;
    public final Attempt attempt;
    public final Response response;

    public NotifyTask(EventStoreWriter.WriteAction action, Attempt attempt, Response response) {
        this.action = action;
        this.attempt = attempt;
        this.response = response;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onAttemptStarted();
    }
}
