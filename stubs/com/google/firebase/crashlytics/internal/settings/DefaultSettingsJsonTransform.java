/*
 * Stand-in for Firebase Crashlytics' DefaultSettingsJsonTransform: default settings, cached an
 * hour, whatever the JSON holds.
 */
package com.google.firebase.crashlytics.internal.settings;

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;

import org.json.JSONObject;

public class DefaultSettingsJsonTransform implements SettingsJsonTransform {
    @Override
    public Settings buildFromJson(CurrentTimeProvider currentTimeProvider, JSONObject json) {
        return new Settings(0, 3600, currentTimeProvider.getCurrentTimeMillis() + 3600 * 1000L);
    }
}
