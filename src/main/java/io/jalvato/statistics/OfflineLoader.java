/*
 * The request queue is drained first, then the failed queue is resent, then the local-failure
 * queue; ConnectivityReceiver resends the last two in the opposite order.
 */
package io.jalvato.statistics;

/**
 * Sends what the previous session left in the queues: unsent events first, then failed ones.
 */
class OfflineLoader implements Runnable {
    private final EventQueue queue;

    OfflineLoader(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.drainQueue(queue.requestQueue);
        queue.resendAll(queue.failQueue);
        queue.resendAll(queue.localFailQueue);
    }
}
