/*
 * Lets one target serve several callback shapes. As a listener event it forwards a player error or
 * a signal. As a type 2 query it marks cursor rows dropped with MAX_RETRIES_REACHED. Otherwise it
 * turns a session event into UTF-8 bytes.
 */
package app.worker;

import android.database.Cursor;
import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.SessionEvents;
import com.google.android.exoplayer2.Player;
import app.eventstore.sqlite.EventStore;
import java.nio.charset.StandardCharsets;
import com.google.android.exoplayer2.util.ListenerSet;
import app.eventstore.EventListener;

public final class GdtEventLogger implements ListenerSet.Event, EventStore.Query, Transformer {

  public final int requestType;
  public final Object requestTarget; // Object the call works on; its type depends on requestType

  public GdtEventLogger(Object target, int type) {
    this.requestType = type;
    this.requestTarget = target;
  }

  @Override
  public void invoke(Object value) {
    switch(requestType)
    {
      // Type 0 needs a PlayerInfo target; every other type, 2 included, calls onSignal.
      case 0:
        ((Player.Listener) value).onPlayerErrorChanged(((PlayerInfo) this.requestTarget).error);
        break;
      default:
        ((EventListener) value).onSignal();
        break;
    }
  }

  @Override
  public Object apply(Object value) {
    switch (requestType)
    {
      // Rows hold an int id in column 0 and a transport name in column 1; this branch always
      // returns null.
      case 2:
        Cursor cursor = (Cursor) value;
        while (cursor.moveToNext()) {
          int id = cursor.getInt(0);
          String transportName = cursor.getString(1);
          ((EventStore) this.requestTarget).recordDropped(id, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName);
        }
        return null;

      // Any type but 2 treats the value as a SessionEvent, logs its encoded text under the
      // EventGDTLogger tag and returns that text as UTF-8 bytes.
      default:
        SessionEvent sessionEvent = (SessionEvent) value;
        String gdtEvent = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent);

        Log.d("EventGDTLogger", "Session Event: " + gdtEvent);

        return gdtEvent.getBytes(StandardCharsets.UTF_8);
    }
  }
}
