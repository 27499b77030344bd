/*
 * Acquires the wake lock only while enabled and playing are both true and releases it otherwise.
 * setPlaying stores the new state, then reapplies that rule.
 */
package app.worker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public final class WakeLockController
{
	public PowerManager.WakeLock wakeLock;

	public final PowerManager powerManager;

	public boolean enabled;

	public boolean playing;

	public final void setPlaying(final boolean playing)
	{
		this.playing = playing;
		this.updateWakeLock();
	}

	@SuppressLint("WakelockTimeout")
	public final void updateWakeLock()
	{
		// With no lock set, nothing is acquired or released.
		if(this.wakeLock == null)
			return;

		if(this.enabled && this.playing)
			this.wakeLock.acquire();
		else
			this.wakeLock.release();
	}

	public WakeLockController(final Context context)
	{
		this.powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
	}
}
