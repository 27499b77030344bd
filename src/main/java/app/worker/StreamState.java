/*
 * Immutable description of one media period: its id, four millisecond values and four flags. The
 * constructor checks the flag rules. The with methods return this when the value is unchanged and
 * a copy otherwise, and equals and hashCode use all nine fields.
 */
package app.worker;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class StreamState
{
	public final MediaSource.MediaPeriodId window;

	public final long startMs;

	public final long endMs;

	public final long durationMs;

	public final long offsetMs;

	public final boolean end;

	public final boolean start;

	public final boolean audio;

	public final boolean stream;

	public StreamState(final MediaSource.MediaPeriodId window, long startMs, long endMs, long durationMs, final long offsetMs, boolean audio,
					   boolean stream, boolean start, boolean end)
	{
		// start and end require stream; audio excludes all three.
		Assertions.checkArgument(!end || stream);
		Assertions.checkArgument(!start || stream);
		// For example, audio alone passes, and stream with start and end passes, but audio with
		// stream fails.
		Assertions.checkArgument(!audio || !stream && !start && !end);

		this.window = window;
		this.startMs = startMs;

		this.endMs = endMs;
		this.durationMs = durationMs;
		this.offsetMs = offsetMs;

		this.audio = audio;
		this.stream = stream;
		this.start = start;
		this.end = end;
	}

	public final StreamState withStartMs(long startMs)
	{
		// When startMs already matches, the same instance comes back and nothing is allocated;
		// withStartMs(500) on a state holding 500 returns this.
		return startMs == this.startMs ? this : new StreamState(this.window, startMs, this.endMs, this.durationMs, this.offsetMs, this.audio, this.stream, this.start, this.end);
	}

	public final StreamState withEndMs(long endMs)
	{
		return endMs == this.endMs ? this : new StreamState(this.window, this.startMs, endMs, this.durationMs, this.offsetMs, this.audio, this.stream, this.start, this.end);
	}

	@Override
	public final boolean equals(final Object o)
	{
		if(this == o)
			return true;

		if((o == null) || (this.getClass() != o.getClass()))
			return false;

		final StreamState that = (StreamState) o;


		// window is compared last with Util.areEqual, which also counts two null ids as equal.
		return
				((this.startMs == that.startMs) && (this.endMs == that.endMs) && (this.durationMs == that.durationMs) &&
						(this.offsetMs == that.offsetMs) && (this.audio == that.audio) && (this.stream == that.stream) && (this.start == that.start) &&
						(this.end == that.end) && Util.areEqual(this.window, that.window));
	}

	@Override
	public final int hashCode()
	{
		// Starts from 17 * 31 = 527 and folds in each field with factor 31. Each long is cast to
		// int, keeping only its low 32 bits, so values that differ only above them hash alike.
		return ((((((((this.window.hashCode() + 527) * 31 + (int) this.startMs) * 31 + (int) this.endMs) * 31
				+ (int) this.durationMs) * 31 + (int) this.offsetMs) * 31 + (this.audio ? 1 : 0)) * 31
				+ (this.stream ? 1 : 0)) * 31 + (this.start ? 1 : 0)) * 31 + (this.end ? 1 : 0);
	}
}
