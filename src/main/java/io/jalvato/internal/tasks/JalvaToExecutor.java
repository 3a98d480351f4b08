/*
 * Holds three static pools, each created on first use: five threads for general work, ten
 * scheduled threads for delayed work, and one thread for serial tasks in submission order. run and
 * runSerialTask wrap each task in a guard wrapper, while runAfterTime schedules the raw runnable.
 */
package io.jalvato.internal.tasks;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class JalvaToExecutor {
    static volatile ScheduledExecutorService  scheduledPool;
    static volatile ExecutorService serialPool;
    static volatile ExecutorService fixedPool;

    public static void run(Runnable r) {
        if (fixedPool == null)
            fixedPool = Executors.newFixedThreadPool(5);

        fixedPool.execute(new GuardedRunnable(r));
    }

    public static void runAfterTime(long millis, Runnable r) {
        if (JalvaToExecutor.scheduledPool == null) {
            JalvaToExecutor.scheduledPool = Executors.newScheduledThreadPool(10);
        }

        // The delay is in milliseconds; for example, 1500 runs r about 1.5 s later on one of the
        // scheduled threads.
        JalvaToExecutor.scheduledPool.schedule(r, millis, TimeUnit.MILLISECONDS);
    }

    public static void runSerialTask(Runnable runnable) {
        if (serialPool == null) {
            // A single thread means serial tasks, such as ABRequest sends, never overlap.
            serialPool = Executors.newSingleThreadExecutor();
        }

        serialPool.execute(new GuardedSerialRunnable(runnable));
    }
}
