/*
 * Stand-in for Firebase Crashlytics' SettingsV3JsonTransform: version 3 settings, cached for the
 * JSON's cache_duration (an hour when absent).
 */
package com.google.firebase.crashlytics.internal.settings;

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsV3JsonTransform implements SettingsJsonTransform {
    @Override
    public Settings buildFromJson(CurrentTimeProvider currentTimeProvider, JSONObject json) throws JSONException {
        int cacheDuration = json.optInt("cache_duration", 3600);
        return new Settings(json.getInt("settings_version"), cacheDuration,
                currentTimeProvider.getCurrentTimeMillis() + cacheDuration * 1000L);
    }
}
