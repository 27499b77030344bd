/*
 * Stand-in for Firebase Crashlytics' CurrentTimeProvider (Crashlytics is not served).
 */
package com.google.firebase.crashlytics.internal.common;

public interface CurrentTimeProvider {
    long getCurrentTimeMillis();
}
