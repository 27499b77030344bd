package app.worker;

import app.media.Source;
import v9.FixedList;

public final class DispatchRunnable implements Runnable
{
	public final PeriodQueue owner;
	public final FixedList.Builder source;
	public final Source.PeriodId window;

	public DispatchRunnable(final PeriodQueue owner, final FixedList.Builder source, final Source.PeriodId window) {
		this.owner = owner;
		this.source = source;
		this.window = window;
	}

	@Override
	public void run() {
		// build() is called when the runnable runs, not when it is created.
		this.owner.listener.onQueueChanged(this.source.build(), this.window);
	}
}
