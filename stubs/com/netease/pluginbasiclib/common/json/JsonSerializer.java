/*
 * Stand-in for the host's shared plug-in library JSON helper (JsonSerializer), on Jackson. Objects
 * bind through their fields (private ones too, not getters or setters), unknown keys are ignored,
 * and whole numbers in untyped maps and lists come back as Integer (Long when too big).
 */
package com.netease.pluginbasiclib.common.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.Collection;

public class JsonSerializer {

    private static final JsonSerializer instance = new JsonSerializer();

    private final ObjectMapper mapper = new ObjectMapper();

    public static JsonSerializer getInstance() {
        return instance;
    }

    private JsonSerializer() {
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    public String serialize(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot serialize " + value.getClass().getName(), e);
        }
    }

    /** The JSON text as an instance of type; null for null or empty text. */
    public <T> T deserialize(String json, Class<T> type) {
        return read(json, mapper.getTypeFactory().constructType(type));
    }

    /** The JSON array as a collectionType of elementType items; null for null or empty text. */
    @SuppressWarnings("unchecked")
    public Object deserialize(String json, Class<?> collectionType, Class<?> elementType) {
        return read(json, mapper.getTypeFactory().constructCollectionType((Class<? extends Collection>) collectionType, elementType));
    }

    private <T> T read(String json, JavaType type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("not " + type + " JSON: " + json, e);
        }
    }
}
