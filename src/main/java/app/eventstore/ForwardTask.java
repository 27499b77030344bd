package app.eventstore;

import app.network.Response;
import app.task.Task;

/**
 * Passes both the action and the response to the listener unchanged.
 */
public final class ForwardTask implements Task.TaskCallback {
    public final EventStoreWriter.WriteAction action;
    public final Response response;

    public ForwardTask(EventStoreWriter.WriteAction action, Response response) {
        this.action = action;
        this.response = response;
    }

    @Override
    public void invoke(Object obj) {
        ((EventStoreWriter) obj).onResponseForwarded(this.action, this.response);
    }
}
