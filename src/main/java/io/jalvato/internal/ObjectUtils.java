/*
 * A null-safe emptiness test by runtime type. The checks run in order, and the first type that
 * matches decides.
 */
package io.jalvato.internal;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectUtils {

    /**
     * True for null, an empty string, map, collection or JSON value, and a JsonConvertible whose
     * JSON is null or empty. Other values, numbers and booleans included, are never empty.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        // Covers String, StringBuilder and any other CharSequence; " " has length 1, so text of
        // only whitespace is not empty.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        // A Param answers through its own isEmpty, ahead of the JsonConvertible check.
        if (value instanceof Param) {
            return ((Param) value).isEmpty();
        }
        if (value instanceof JsonConvertible) {
            // The JSON is built only to be measured: {} counts as empty, {"a":1} does not.
            JSONObject json = ((JsonConvertible) value).toJson();
            return json == null || json.length() == 0;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length() == 0;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() == 0;
        }
        return false;
    }
}
