/*
 * Lets one target serve as whichever callback a caller needs: a listener event for metadata or
 * cues, a volume ease tick, a FLAC time-to-sample mapping, a critical section that loads client
 * metrics, or a query that groups cursor rows by context id. Only invoke reads requestType; each
 * other method casts the target to its own type, so the object must be built with the target that
 * method expects.
 */
package app.worker;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.functions.Consumer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.Player;
import app.eventstore.sqlite.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.util.ListenerSet;
import snow.player.helper.VolumeEaseHelper;

public final class MultiCallback implements ListenerSet.Event, TimeMapping.Adjuster, SynchronizationGuard.CriticalSection, EventStore.Query, Consumer {

  public final int requestType;
  public final Object requestTarget; // Object the call works on; its type depends on requestType

  public MultiCallback(Object target, int type) {
    this.requestType = type;
    this.requestTarget = target;
  }

  @Override
  public void invoke(Object value) {
    // The target must be Metadata for type 0 and a CueGroup for any other type.
    switch(requestType)
    {
      case 0:
        ((Player.Listener) value).onMetadata((Metadata) this.requestTarget);
        break;
      default:
        ((Player.Listener) value).onCues((CueGroup) this.requestTarget);
        break;
    }

  }

  @Override
  public void accept(Object value) {
    // The value arrives boxed and must be a non-null Long to unbox.
    VolumeEaseHelper.onEaseTick((VolumeEaseHelper) requestTarget, (Long) value);
  }

  @Override
  public long adjust(long value) {
    return ((FlacStreamMetadata) requestTarget).getSampleNumber(value);
  }

  @Override
  public Object execute() {
    return ((ClientHealthMetricsStore) this.requestTarget).loadClientMetrics();
  }

  @Override
  public Object apply(Object value) {
    // The map is filled in place; the query itself returns null.
    Map<Long, Set<EventStore.Entry>> hashMap = (Map<Long, Set<EventStore.Entry>>) requestTarget;
    Cursor cursor = (Cursor) value;
    while (cursor.moveToNext()) {
      // Rows hold a long context id in column 0 and two strings in columns 1 and 2.
      long contextId = cursor.getLong(0);
      Set<EventStore.Entry> set = hashMap.get(contextId);
      // A set is made the first time an id is seen, so three rows with ids 7, 7 and 9 leave two
      // keys, with 7 holding both of its rows' entries.
      if (set == null) {
        set = new HashSet<>();
        hashMap.put(contextId, set);
      }
      set.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2)));
    }
    return null;
  }
}
