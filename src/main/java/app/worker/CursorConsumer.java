/*
 * Lets one target serve two callback shapes. Which listener call it makes depends on requestType;
 * as a store query it walks cursor rows and reports each one dropped with the MESSAGE_TOO_OLD
 * reason.
 */
package app.worker;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.exoplayer2.Player;
import app.eventstore.sqlite.EventStore;
import com.google.android.exoplayer2.util.ListenerSet;
import app.eventstore.EventListener;

public final class CursorConsumer implements ListenerSet.Event, EventStore.Query {

  public final int requestType;
  public final Object requestTarget; // Object the call works on; its type depends on requestType

  public CursorConsumer(Object target, int type) {
    this.requestType = type;
    this.requestTarget = target;
  }

  @Override
  public void invoke(Object value) {
    switch(requestType)
    {
      // Type 0 needs a PlayerInfo target and passes its selection's tracks on; any other type
      // calls onNotify.
      case 0:
        ((Player.Listener) value).onTracksChanged(((PlayerInfo) this.requestTarget).selection.tracks);
        break;
      default:
        ((EventListener) value).onNotify();
        break;
    }
  }

  @Override
  public Object apply(Object value) {
    Cursor cursor = (Cursor) value;
    // Each row holds an int id in column 0 and a transport name in column 1; an empty cursor
    // reports nothing, and the result is always null.
    while (cursor.moveToNext()) {
      int id = cursor.getInt(0);
      String transportName = cursor.getString(1);
      ((EventStore) this.requestTarget).recordDropped(id, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
    }
    return null;
  }
}
