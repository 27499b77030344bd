package app.worker;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

/**
 * The queue of media periods a player holds; its listener is told when the queue changes.
 */
public final class PeriodQueue {
    /**
     * Final, so the queue reports to one collector for its whole life.
     */
    public final AnalyticsCollector listener;

    public PeriodQueue(AnalyticsCollector listener) {
        this.listener = listener;
    }
}
