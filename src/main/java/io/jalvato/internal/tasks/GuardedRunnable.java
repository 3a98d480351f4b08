/*
 * A decorator: run delegates to the wrapped task and catches every Throwable, Errors included, so
 * nothing reaches the executing thread.
 */
package io.jalvato.internal.tasks;

import io.jalvato.internal.log.Logger;

/**
 * Runs a task on a pool thread; anything it throws is logged instead of killing the thread.
 */
public class GuardedRunnable implements Runnable {
    final Runnable task;

    public GuardedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable t) {
            Logger.e("Error occurred in a background task", t);
        }
    }
}
