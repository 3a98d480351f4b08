/*
 * Implementers return a JSONObject; ObjectUtils treats a null or empty one as empty.
 */
package io.jalvato.internal;

import org.json.JSONObject;

/**
 * A value that Param writes as its JSON form.
 */
public interface JsonConvertible {
    JSONObject toJson();
}
