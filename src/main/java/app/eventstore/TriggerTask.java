package app.eventstore;

import app.context.RequestContext;
import app.coordinator.Coordinator;
import app.sync.Guard;
import app.task.Task;

/**
 * Kind 0 marks a start and 1 a repeat; any other value counts as a stop.
 */
public final class TriggerTask implements Task.TaskCallback, Guard.ResultSupplier {
    public final int kind;
    public final Object coordinator;
    public final Object context;

    /**
     * The coordinator and context are held untyped and cast back in execute.
     */
    public TriggerTask(Object coordinator, Object context, int kind) {
        this.kind = kind;
        this.coordinator = coordinator;
        this.context = context;
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
        case 0:
            ((EventStoreWriter) obj).onTriggerStarted();
            return;
        case 1:
            ((EventStoreWriter) obj).onTriggerRepeated();
            return;
        default:
            ((EventStoreWriter) obj).onTriggerStopped();
            return;
        }
    }

    @Override
    public Object execute() {
        Coordinator coordinator = (Coordinator) this.coordinator;
        RequestContext context = (RequestContext) this.context;
        // Returns the store's check result for the context.
        return coordinator.store.checkFor(context);
    }
}
