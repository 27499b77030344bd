/*
 * Stand-in for Firebase Crashlytics' report JSON transform (Crashlytics is not served).
 */
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;

import java.io.IOException;

public final class CrashlyticsReportJsonTransform {
    private CrashlyticsReportJsonTransform() {
    }

    public interface ObjectParser<T> {
        T parse(JsonReader jsonReader) throws IOException;
    }

    /**
     * parseA and parseB stand for two of the transform's private array-element parsers; which two
     * cannot be told (library notes §1), so neither parses anything here.
     */
    public static Object parseA(JsonReader jsonReader) {
        throw new UnsupportedOperationException("not part of this stand-in");
    }

    public static Object parseB(JsonReader jsonReader) {
        throw new UnsupportedOperationException("not part of this stand-in");
    }
}
