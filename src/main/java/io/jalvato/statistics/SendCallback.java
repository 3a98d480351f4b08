/*
 * One callback is attached to one event's request, and done ignores successes. On failure it
 * schedules a single delayed resend through JalvaToExecutor. The delayed task shares failQueue
 * with the other resend paths, so whichever removes the event first is the one that sends it.
 */
package io.jalvato.statistics;

import io.jalvato.Constants;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.networking.ABRequest;
import io.jalvato.internal.networking.ABResponse;
import io.jalvato.internal.tasks.JalvaToExecutor;

/**
 * Keeps an event whose send failed in failQueue (saved, so it survives a restart) and sends it
 * again after retryDelay, which starts at 2 s and doubles on each failure. Past
 * Constants.MAX_RETRY_DELAY the event goes to the secondary host instead.
 */
class SendCallback implements ABRequest.Callback {
    static final long FIRST_RETRY_DELAY = 2000;

    private final EventQueue queue;
    private final QueuedEvent event;

    SendCallback(EventQueue queue, QueuedEvent event) {
        this.queue = queue;
        this.event = event;
    }

    @Override
    public void done(ABRequest request, ABResponse response) {
        if (!response.isFailed()) {
            return;
        }

        // retryDelay is stored on the event, so every failure of the same event doubles it: 2000,
        // 4000, 8000 ms and so on. Zero marks a first failure.
        event.retryDelay = event.retryDelay == 0 ? FIRST_RETRY_DELAY : event.retryDelay * 2;
        queue.failQueue.add(event);
        Logger.d("Sending %d failed (%d) - retry in %d ms. [failQueueLength=%d]", event.code, response.status,
                event.retryDelay, queue.failQueue.size());

        JalvaToExecutor.runAfterTime(event.retryDelay, new Runnable() {
            @Override
            public void run() {
                // Already gone when a resend on start or on reconnection has taken it.
                if (!queue.failQueue.remove(event)) {
                    return;
                }
                // Saved before sending, so the offline copy no longer holds the event that is now
                // in flight.
                queue.failQueue.saveToOffline();
                // The limit is compared with the delay just waited. For example, once a doubled
                // delay exceeds MAX_RETRY_DELAY, that resend goes to the secondary host rather
                // than through the queue.
                if (event.retryDelay > Constants.MAX_RETRY_DELAY) {
                    event.makeSecondaryServerRequest().callAsync();
                } else {
                    queue.sendNow(event);
                }
            }
        });
    }
}
