/*
 * Builds a string-keyed map of values that converts to a JSONObject. The put overloads always
 * store, turning JsonConvertible values and lists into their JSON form, while the maybePut
 * overloads skip empty values so the key stays absent. Each method returns this, so calls can be
 * chained.
 */
package io.jalvato.internal;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Param implements JsonConvertible {
    private HashMap<String, Object> values = new HashMap<String, Object>();

    public Object get(String key) {
        return values.get(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Param maybePut(String key, Object value) {
        // ObjectUtils.isEmpty decides what counts as empty; a skipped key leaves any earlier value
        // under that key unchanged.
        if (ObjectUtils.isEmpty(value))
            return this;
        else
            return put(key, value);
    }

    public Param put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public JSONObject toJson() {
        // Values stored through the JsonConvertible and List overloads are already a JSONObject or
        // JSONArray here; other values go in as given.
        return new JSONObject(values);
    }

    public String toString() {
        return toJson().toString();
    }

    public Param put(String key, JsonConvertible value) {
        if (value == null)
            return this.put(key, (Object) null);
        else
            return this.put(key, value.toJson());
    }

    public Param maybePut(String key, JsonConvertible value) {
        if (value == null)
            return this;

        JSONObject valueJson = value.toJson();
        // toJson runs once here to test emptiness and again inside put, and an empty result such
        // as {} is dropped.
        if (valueJson == null || valueJson.length() == 0)
            return this;
        else
            return this.put(key, value);
    }

    public Param put(String key, List<? extends JsonConvertible> value) {
        // A null list stores an explicit null under the key, whereas maybePut leaves the key out.
        if (value == null)
            return this.put(key, (Object) null);

        JSONArray array = new JSONArray();
        for (JsonConvertible jsonConvertible : value) {
            array.put(jsonConvertible.toJson());
        }
        return this.put(key, array);
    }

    public Param maybePut(String key, List<? extends JsonConvertible> value) {
        if (value == null)
            return this;

        // Elements whose JSON is null or {} are dropped one by one; for example, three items with
        // one empty give a two-element array, and if all are empty the key is skipped.
        JSONArray array = new JSONArray();
        for (JsonConvertible jsonConvertible : value) {
            JSONObject json = jsonConvertible.toJson();
            if (json != null && json.length() != 0) {
                array.put(json);
            }
        }

        if (array.length() == 0) {
            return this;
        } else {
            return this.put(key, array);
        }
    }

}
