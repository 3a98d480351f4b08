/*
 * A one-shot future released by a CountDownLatch with count one. Threads blocked in get wake when
 * either complete overload runs, and later calls to get return at once. cancel only sets a flag
 * and does not unblock waiters.
 */
package io.jalvato.internal.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class CompletableFuture<T> implements Future<T> {
    protected boolean cancelled;
    protected boolean done;
    protected T data;
    protected CountDownLatch lock;

    public CompletableFuture() {
        this.lock = new CountDownLatch(1);
    }

    /**
     * Returns null on both timeout and interruption, so null cannot tell a timeout apart from a
     * completed null value.
     */
    public T await(long millis) {
        try {
            return this.get(millis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        return true;
    }

    public void complete(T data) {
        this.data = data;
        this.done = true;
        this.lock.countDown();
    }

    @Override
    public T get() throws InterruptedException {
        lock.await();
        return data;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException {
        // On timeout this returns whatever data holds, null if complete has not run, instead of
        // throwing TimeoutException.
        lock.await(timeout, unit);

        return data;
    }

    /**
     * Releases waiters without setting data, so get returns null or any earlier value.
     */
    public void complete() {
        done = true;
        lock.countDown();
    }
}
