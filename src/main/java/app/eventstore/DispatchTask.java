package app.eventstore;

import app.context.RequestContext;
import app.coordinator.Coordinator;
import app.sync.Guard;
import app.task.Task;

/**
 * Kind 0 marks a dispatch start; any other value is treated as a finish.
 */
public final class DispatchTask implements Task.TaskCallback, Guard.ResultSupplier {
    public final int kind;
    public final Object coordinator;
    public final Object context;

    /**
     * The coordinator and context are held untyped and cast back in execute.
     */
    public DispatchTask(Object coordinator, Object context, int kind) {
        this.kind = kind;
        this.coordinator = coordinator;
        this.context = context;
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
        case 0:
            ((EventStoreWriter) obj).onDispatchStarted();
            return;
        default:
            ((EventStoreWriter) obj).onDispatchFinished();
            return;
        }
    }

    @Override
    public Object execute() {
        Coordinator coordinator = (Coordinator) this.coordinator;
        RequestContext context = (RequestContext) this.context;
        // Returns whatever the coordinator's store loads for the context.
        return coordinator.store.loadFor(context);
    }
}
