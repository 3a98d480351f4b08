/*
 * Extends ABRequest with a code and a retry delay, both public and mutable. fromJson and toJson
 * round-trip all five fields, so a saved entry comes back with its delay.
 */
package io.jalvato.statistics;

import io.jalvato.Constants;
import io.jalvato.internal.networking.ABRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request waiting in one of EventQueue's queues: the event code, the request itself and the
 * delay before its next retry. toJson/fromJson are the form the queues are saved in.
 */
public class QueuedEvent extends ABRequest {
    public int code;
    /**
     * 0 until the first failed send; SendCallback doubles it on each failure.
     */
    public long retryDelay;

    public QueuedEvent(int code, String method, String url, JSONObject body) {
        super(method, url);
        this.code = code;
        // The body is set after super, replacing whatever the ABRequest constructor left there.
        this.body = body;
    }

    public static QueuedEvent fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // getInt, getString and getJSONObject throw JSONException when a field is missing, and
        // fromJson passes that to its caller.
        QueuedEvent event = new QueuedEvent(object.getInt("code"), object.getString("method"),
                object.getString("url"), object.getJSONObject("body"));
        // optLong gives 0 when retryDelay is absent, so an entry saved without it starts like a
        // fresh one.
        event.retryDelay = object.optLong("retryDelay");
        return event;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("code", code)
                    .put("method", method)
                    .put("url", url)
                    .put("body", body)
                    .put("retryDelay", retryDelay);
        } catch (JSONException e) {
            // A put failure yields an empty object instead of an exception, so toJson never
            // throws.
            return new JSONObject();
        }
    }

    /**
     * The same event for the secondary host, which takes the whole saved entry (url included) so
     * it can deliver it later.
     */
    public ABRequest makeSecondaryServerRequest() {
        // Posted to the secondary host's base url rather than the event's own url, which travels
        // inside the body.
        ABRequest request = new ABRequest("POST", Constants.getSecondaryHost());
        request.body = toJson();
        return request;
    }
}
