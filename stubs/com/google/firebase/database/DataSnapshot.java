package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Stand-in for Firebase's DataSnapshot: the JSON value read from a node. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Makes the class through its no-arg constructor and sets its public fields from the object's keys. */
    public <T> T getValue(Class<T> valueType) {
        // Non-object values give null here; Firebase converts them, e.g. to String.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) value;
        try {
            T result = valueType.getConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                    Object v = json.get(field.getName());
                    field.set(result, field.getType() == String.class ? String.valueOf(v) : v);
                }
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException("Can't make " + valueType.getName() + " from " + json, e);
        }
    }
}
