/*
 * A Runnable over one queue: it clears the queue's collecting flag first, then calls flush.
 */
package io.jalvato.statistics;

/**
 * Ends the collecting window that EventQueue.enqueue opened and sends what it gathered.
 */
class DelayedFlush implements Runnable {
    private final EventQueue queue;

    DelayedFlush(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.collecting = false;
        queue.flush();
    }
}
