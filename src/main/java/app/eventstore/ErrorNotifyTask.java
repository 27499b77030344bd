package app.eventstore;

import app.network.Attempt;
import app.network.Response;
import app.task.Task;

import java.io.IOException;

/**
 * Of the stored fields, only the response reaches the listener; the exception and cancel flag are
 * not passed.
 */
public final class ErrorNotifyTask implements Task.TaskCallback {
    public final EventStoreWriter.WriteAction action;
    public final Attempt attempt;
    public final Response response;
    public final IOException error;
    public final boolean cancelled;

    public ErrorNotifyTask(EventStoreWriter.WriteAction action, Attempt attempt, Response response, IOException iOException, boolean z) {
        this.action = action;
        this.attempt = attempt;
        this.response = response;
        this.error = iOException;
        this.cancelled = z;
    }

    @Override
    public void invoke(Object obj) {
        ((EventStoreWriter) obj).onAttemptError(this.response);
    }
}
