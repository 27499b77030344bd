package app.worker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * What the start-up work runs with: the guard its critical sections run under, the event store and
 * the scheduler of upload attempts.
 */
public final class StartupWork {
    public final SynchronizationGuard runner;
    public final EventStore store;
    public final WorkScheduler scheduler;

    /**
     * All three are kept as given: RunnerTask reads store and scheduler, and runner is the guard
     * it runs under.
     */
    public StartupWork(SynchronizationGuard runner, EventStore store, WorkScheduler scheduler) {
        this.runner = runner;
        this.store = store;
        this.scheduler = scheduler;
    }
}
