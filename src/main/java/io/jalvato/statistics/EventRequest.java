/*
 * The category doubles as the queued code, and the params are converted to JSON at construction.
 */
package io.jalvato.statistics;

import io.jalvato.internal.Param;

/**
 * The POST of one event's data to its endpoint, queued under the event category.
 */
public class EventRequest extends QueuedEvent {
    public EventRequest(int category, Param params, String url) {
        super(category, "POST", url, params.toJson());
    }
}
