/*
 * A Moshi adapter factory, added to JsonReader's Moshi, that wraps whatever adapter Moshi would
 * otherwise use for a non-collection type.
 */
package com.bradario.ifm;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

/**
 * Reads {@code []} as {@code null} for all types that are not a {@link List},
 * {@link Set} or array.
 */
public final class EmptyListToNull implements JsonAdapter.Factory {
    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Class<?> rawType = Types.getRawType(type);
        if (!List.class.isAssignableFrom(rawType)
                && !Set.class.isAssignableFrom(rawType)
                && !rawType.isArray()) {

            // nextAdapter skips this factory, which avoids endless recursion.
            final JsonAdapter<Object> delegate = (JsonAdapter<Object>) moshi.nextAdapter(this, type, annotations);
            return new JsonAdapter<Object>() {
                @Override
                public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
                    // Only an empty array is consumed; with elements left, endArray throws, and
                    // JsonReader's loader turns that into null.
                    if (reader.peek() != com.squareup.moshi.JsonReader.Token.BEGIN_ARRAY) return delegate.fromJson(reader);
                    reader.beginArray();
                    reader.endArray();
                    return null;
                }

                @Override
                public void toJson(JsonWriter jsonWriter, Object list) throws IOException {
                    // Writing is passed through unchanged.
                    delegate.toJson(jsonWriter, list);
                }
            };
        } else {
            // Returning null declines, so Moshi falls through to its built-in collection adapters.
            return null;
        }
    }
}
