/*
 * Stand-in for Firebase Crashlytics' report JSON transform (Crashlytics is not served).
 */
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CrashlyticsReportJsonTransform {
    private CrashlyticsReportJsonTransform() {
    }

    public interface ObjectParser<T> {
        T parse(JsonReader jsonReader) throws IOException;
    }

    /**
     * parseA and parseB stand for two of the transform's private array-element parsers; which two
     * cannot be told, so both read the one JSON element at the reader as plain Java values (an
     * object as a map by name in order, an array as a list, a string, a number as a Long or Double,
     * a boolean, null) and leave the reader after that element.
     */
    public static Object parseA(JsonReader jsonReader) throws IOException {
        return readElement(jsonReader);
    }

    public static Object parseB(JsonReader jsonReader) throws IOException {
        return readElement(jsonReader);
    }

    private static Object readElement(JsonReader jsonReader) throws IOException {
        switch (jsonReader.peek()) {
            case BEGIN_OBJECT:
                Map<String, Object> object = new LinkedHashMap<>();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    object.put(name, readElement(jsonReader));
                }
                jsonReader.endObject();
                return object;
            case BEGIN_ARRAY:
                List<Object> array = new ArrayList<>();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    array.add(readElement(jsonReader));
                }
                jsonReader.endArray();
                return array;
            case NUMBER:
                String number = jsonReader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return jsonReader.nextBoolean();
            case NULL:
                jsonReader.nextNull();
                return null;
            default:
                return jsonReader.nextString();
        }
    }
}
