/*
 * Defers one queue update: when run, it hands the built list of period ids and the chosen period
 * id to the owner's listener.
 */
package app.worker;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.collect.ImmutableList;

public final class DispatchRunnable implements Runnable
{
	public final PeriodQueue owner;
	public final ImmutableList.Builder<MediaSource.MediaPeriodId> source;
	public final MediaSource.MediaPeriodId window;

	public DispatchRunnable(final PeriodQueue owner, final ImmutableList.Builder<MediaSource.MediaPeriodId> source, final MediaSource.MediaPeriodId window) {
		this.owner = owner;
		this.source = source;
		this.window = window;
	}

	@Override
	public void run() {
		// build runs only now, so ids added before run are included.
		this.owner.listener.updateMediaPeriodQueueInfo(this.source.build(), this.window);
	}
}
