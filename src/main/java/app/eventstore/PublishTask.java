package app.eventstore;

import app.bundle.Job;
import app.payload.Record;
import app.task.Task;

/**
 * Start then finish run back to back, and the job and record are not passed to them.
 */
public final class PublishTask implements Task.TaskCallback {
    public final EventStoreWriter.WriteAction action;
    public final Job job;
    public final Record record;

    public PublishTask(EventStoreWriter.WriteAction action, Job job, Record record) {
        this.action = action;
        this.job = job;
        this.record = record;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onPublishStarted();
        eventStoreWriter.onPublishFinished();
    }
}
