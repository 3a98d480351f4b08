/*
 * When the observer list fires, queues a serial task that runs the event's before-send hook, drops
 * the event if it cannot be sent, and otherwise enqueues a batch request stamped with the current
 * time.
 */
package io.jalvato.statistics;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.internal.tasks.JalvaToExecutor;
import io.jalvato.statistics.events.Event;

/**
 * EventSendTask for the batch endpoint.
 */
class BatchSendTask implements ObserverListWithState.Callback {
    private final Tracker tracker;
    private final Event event;

    BatchSendTask(Tracker tracker, Event event) {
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
                    return;
                }
                // Unlike EventSendTask, this path saves no last-event info.
                tracker.eventQueue.enqueue(tracker.buildBatchEventRequest(event, System.currentTimeMillis()));
                // Runs once the request is queued, not once it is delivered.
                event.onAfterSendingEvent();
            }
        });
    }
}
