package app.worker;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * At start-up, schedules an upload attempt for every context that has stored events.
 */
public final class RunnerTask implements SynchronizationGuard.CriticalSection<Object> {
    private final StartupWork work;

    public RunnerTask(StartupWork work) {
        this.work = work;
    }

    @Override
    public Object execute() {
        for (TransportContext context : work.store.loadActiveContexts()) {
            // The 1 is the attempt number passed to WorkScheduler.schedule, so each context starts
            // at its first attempt.
            work.scheduler.schedule(context, 1);
        }
        // The critical section runs only for its effects, so it returns null.
        return null;
    }
}
