// Stand-in for the host class com.mojang.serialization.DynamicOps.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** Reads and writes values of one serialized form (JSON here). */
public interface DynamicOps<T> {
    T empty();

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    /** The value under a key of a map, or an error. */
    DataResult<T> get(T input, String key);

    T createNumeric(Number number);

    T createString(String value);

    T createList(Stream<T> input);

    T createMap(Map<T, T> map);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }
}
