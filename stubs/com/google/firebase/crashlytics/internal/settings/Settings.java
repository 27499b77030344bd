/*
 * Stand-in for Firebase Crashlytics' Settings (Crashlytics is not served): the settings version
 * they came from, how long they are cached and when they expire.
 */
package com.google.firebase.crashlytics.internal.settings;

public final class Settings {
    public final int settingsVersion;
    public final int cacheDurationSeconds;
    public final long expiresAtMillis;

    public Settings(int settingsVersion, int cacheDurationSeconds, long expiresAtMillis) {
        this.settingsVersion = settingsVersion;
        this.cacheDurationSeconds = cacheDurationSeconds;
        this.expiresAtMillis = expiresAtMillis;
    }
}
