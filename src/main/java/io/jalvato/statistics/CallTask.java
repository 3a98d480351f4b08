/*
 * When the observer list signals, work runs on the serial pool in this order: the event's
 * before-send hook, the canBeSent gate, building the request, saving last-event info, and then an
 * asynchronous send whose parsed answer goes to the callback. onAfterSendingEvent runs right after
 * the send starts, before any answer arrives.
 */
package io.jalvato.statistics;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.networking.ABRequest;
import io.jalvato.internal.networking.ABResponse;
import io.jalvato.internal.tasks.JalvaToExecutor;
import io.jalvato.statistics.events.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an event at once, outside the collecting window, and hands the server's JSON answer to the
 * callback. A failed send is kept for a later send like a queued event; the callback then never
 * runs.
 */
class CallTask implements ObserverListWithState.Callback {
    private final Tracker tracker;
    private final Event event;
    private final Tracker.EventCallback callback;

    CallTask(Tracker tracker, Event event, Tracker.EventCallback callback) {
        this.tracker = tracker;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void call() {
        JalvaToExecutor.runSerialTask(new Runnable() {
            @Override
            public void run() {
                event.onBeforeSendingEvent();
                // A refused event is dropped silently: no request is built, no info is saved and
                // the callback never runs.
                if (!event.canBeSent()) {
                    return;
                }
                // Final, because the inner callback needs this same request to hand a failure to
                // SendCallback.
                final EventRequest request = tracker.buildEventRequestFor(event);
                tracker.saveLastEventInfo(event);
                request.callAsync(new ABRequest.Callback() {
                    @Override
                    public void done(ABRequest r, ABResponse response) {
                        // A failure goes to SendCallback together with the event queue, which
                        // handles it as it would a queued event.
                        if (!response.isSuccess()) {
                            new SendCallback(tracker.eventQueue, request).done(r, response);
                            return;
                        }
                        try {
                            // Parse errors are only logged, so a success body that is not JSON
                            // also leaves the callback uncalled.
                            callback.done(new JSONObject(response.body));
                        } catch (JSONException e) {
                            Logger.e("Failed to parse JSON.", e);
                        }
                    }
                });
                event.onAfterSendingEvent();
            }
        });
    }
}
