/*
 * When the observer list signals, this queues a serial task in which the event's before-send hook
 * runs ahead of the canBeSent check.
 */
package io.jalvato.statistics;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.tasks.JalvaToExecutor;
import io.jalvato.statistics.events.Event;

/**
 * Runs once device info is fetched: builds the event's request and puts it on the event queue.
 * Events are built on the serial pool, so they reach the queue in the order they were sent.
 */
class EventSendTask implements ObserverListWithState.Callback {
    private final Tracker tracker;
    private final Event event;

    EventSendTask(Tracker tracker, Event event) {
        this.tracker = tracker;
        this.event = event;
    }

    @Override
    public void call() {
        JalvaToExecutor.runSerialTask(new Runnable() {
            @Override
            public void run() {
                event.onBeforeSendingEvent();
                if (!event.canBeSent()) {
                    // A refused event is logged with its class name and category and is never
                    // queued.
                    Logger.i("Event not sent : %s (%d)", event.getClass().getSimpleName(), event.getCategory());
                    return;
                }
                EventRequest request = tracker.buildEventRequestFor(event);
                // Last-event info is saved only for events that pass the check, and before their
                // request is queued.
                tracker.saveLastEventInfo(event);
                tracker.eventQueue.enqueue(request);
                // Runs once the request is enqueued, before it is delivered.
                event.onAfterSendingEvent();
            }
        });
    }
}
