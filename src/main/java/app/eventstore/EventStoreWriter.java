/*
 * Declares a listener whose hooks are all empty defaults, so an implementer overrides only the
 * events it needs, and adding a hook breaks no existing implementer. Two nested holders carry
 * event data: WriteAction is an empty marker, and WriteCallback pairs an ExoPlayer FlagSet of
 * events with the object that records when each one happened. Most hooks take no arguments. The
 * exceptions bring a MediaLoadData, a Payload, a reason code, or a player with its grouped events.
 */
package app.eventstore;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.FlagSet;

import app.payload.Payload;

/**
 * The listener that this package's tasks report to, one hook per event; a listener overrides the
 * hooks it cares about.
 */
public interface EventStoreWriter {
    /** When and where an event happened; the tasks only carry it. */
    final class WriteAction {
    }

    /** The events that happened together, and when each did. */
    final class WriteCallback {
        public final FlagSet flags;
        public final Object actions;

        public WriteCallback(FlagSet flags, Object actions) {
            this.flags = flags;
            this.actions = actions;
        }
    }

    default void onCommitStarted() {
    }

    default void onCommitFinished() {
    }

    default void onDispatchStarted() {
    }

    default void onDispatchFinished() {
    }

    default void onAttemptStarted() {
    }

    default void onAttemptError(MediaLoadData response) {
    }

    default void onException() {
    }

    default void onFailure() {
    }

    default void onFinishStarted() {
    }

    default void onFinishDone() {
    }

    default void onLevelChanged() {
    }

    default void onFlushed() {
    }

    default void onResponseForwarded(WriteAction action, MediaLoadData response) {
    }

    default void onPositionChanged() {
    }

    /**
     * reason is passed on as given, and this interface puts no range on it.
     */
    default void onPositionChangedWithReason(int reason) {
    }

    default void onLoaded() {
    }

    default void onEnabled() {
    }

    default void onDisabled() {
    }

    default void onPayload(Payload payload) {
    }

    default void onPrepareStarted() {
    }

    default void onPrepareFinished() {
    }

    default void onPublishStarted() {
    }

    default void onPublishFinished() {
    }

    default void onResetStarted() {
    }

    default void onResetCompleted() {
    }

    default void onRetry() {
    }

    default void onScheduled() {
    }

    default void onTimeReported() {
    }

    default void onSnapshotReady() {
    }

    default void onStart() {
    }

    default void onTriggerStarted() {
    }

    default void onTriggerRepeated() {
    }

    default void onTriggerStopped() {
    }

    default void onWake() {
    }

    /**
     * Gets the player and the events reported together for it; test events.flags to see which of
     * them are present.
     */
    default void onEvents(Player player, WriteCallback events) {
    }
}
