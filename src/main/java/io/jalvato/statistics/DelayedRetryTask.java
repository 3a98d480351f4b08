/*
 * Works on Tracker's static lastEvent and on this tracker's restoreFailed flag.
 */
package io.jalvato.statistics;

/**
 * Runs 2 s after delayEvent found no launch event to hold: holds one queued since then, and puts
 * it straight back when restoreEvent was called in between.
 */
class DelayedRetryTask implements Runnable {
    private final Tracker tracker;

    DelayedRetryTask(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // An event already held is kept; only an empty slot takes the queue's next event.
        if (Tracker.lastEvent == null) {
            Tracker.lastEvent = tracker.eventQueue.pollEvent();
        }
        if (tracker.restoreFailed) {
            // The flag is cleared before restoreEvent runs, so a pending restore happens once.
            tracker.restoreFailed = false;
            tracker.restoreEvent();
        }
    }
}
