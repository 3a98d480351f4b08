/*
 * Behaves exactly as GuardedRunnable; only its type differs.
 */
package io.jalvato.internal.tasks;

/**
 * GuardedRunnable for the serial pool, where a throwing task must not stop the requests queued
 * after it.
 */
public class GuardedSerialRunnable extends GuardedRunnable {
    public GuardedSerialRunnable(Runnable task) {
        super(task);
    }
}
