/*
 * Wraps a Runnable as a TimerTask so java.util.Timer, which schedules only TimerTask objects, can
 * run it on its own thread.
 */
package core.utils.base.common;

import java.util.TimerTask;

/**
 * A TimerTask that runs the given Runnable.
 */
public class RunnableTimerTask extends TimerTask {
    private final Runnable runnable;

    public RunnableTimerTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
