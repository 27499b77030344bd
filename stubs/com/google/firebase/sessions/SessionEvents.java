/*
 * Stand-in for Firebase Sessions' SessionEvents (firebase-sessions is not served): its encoder
 * writes a session event as JSON.
 */
package com.google.firebase.sessions;

import com.google.firebase.encoders.DataEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;

public final class SessionEvents {
    private SessionEvents() {
    }

    public static final DataEncoder SESSION_EVENT_ENCODER = new DataEncoder() {
        @Override
        public void encode(Object o, Writer writer) throws IOException {
            writer.write(encode(o));
        }

        @Override
        public String encode(Object o) {
            SessionEvent event = (SessionEvent) o;
            try {
                // Only two keys are written; the Firebase encoder also writes session data and
                // application info.
                return new JSONObject().put("event_type", event.eventType).put("session_id", event.sessionId).toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    };
}
