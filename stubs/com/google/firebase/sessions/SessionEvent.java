/*
 * Stand-in for Firebase Sessions' SessionEvent (firebase-sessions is not served): one session event.
 */
package com.google.firebase.sessions;

public final class SessionEvent {
    public final String eventType;
    public final String sessionId;

    public SessionEvent(String eventType, String sessionId) {
        this.eventType = eventType;
        this.sessionId = sessionId;
    }
}
