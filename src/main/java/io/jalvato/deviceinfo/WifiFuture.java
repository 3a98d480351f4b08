/*
 * Holds a list of Param entries that waiting threads block on until a producer calls complete,
 * using a latch from the parent future. A counter raised by addCount and lowered by each timed get
 * lets clear swap in a fresh latch only when no counted waiter remains.
 */
package io.jalvato.deviceinfo;

import android.util.Log;

import io.jalvato.internal.Param;
import io.jalvato.internal.tasks.CompletableFuture;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WifiFuture<T> extends CompletableFuture {
    protected List<Param> data;
    /**
     * Counts waiters announced by addCount minus finished timed gets; clear resets the latch only
     * when this is zero.
     */
    private int semaphore = 0;
    public void addCount(){
        semaphore++;

        Log.d("Future", "add semaphore : ");

    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }

    public void clear(){
        if (semaphore == 0){
            lock = new CountDownLatch(1);
            done = false;
            Log.d("Future", "clear Future");
        }
    }

    public void complete(List<Param> d) {
        data = d;
        done = true;
        lock.countDown();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public List<Param> await(long time) {
        try {
            return get(time, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null ;
        }
    }



    public List<Param> get() throws InterruptedException{
        lock.await();
        return data;
    }

    public void complete(){
        done = true;
        lock.countDown();
    }

    /**
     * Decrements the counter even on timeout, then returns data as it stands, which may be null or
     * an earlier result.
     */
    public List<Param> get(long timeout, TimeUnit timeUnit) throws InterruptedException {
        lock.await(timeout,timeUnit);
        semaphore--;
        Log.d("Future", "minus semaphore : " +semaphore);
        return data;
    }
}
