/*
 * A one-shot receiver. Each broadcast is checked with the queue's network test, and the first one
 * that finds the network up unregisters the receiver and starts the resend away from the receiving
 * thread.
 */
package io.jalvato.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.jalvato.internal.tasks.JalvaToExecutor;

/**
 * Registered by EventQueue.sendNow while offline. Once the network is back it unregisters and
 * sends the events kept while offline, then the failed ones.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final EventQueue queue;

    ConnectivityReceiver(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while still offline leave the receiver registered.
        if (!queue.isNetworkAvailable()) {
            return;
        }
        try {
            queue.context.unregisterReceiver(this);
        } catch (IllegalArgumentException alreadyUnregistered) {
            // a broadcast delivered twice
        }
        // The resend is handed to the executor, so onReceive returns at once.
        JalvaToExecutor.run(new Runnable() {
            @Override
            public void run() {
                queue.resendAll(queue.localFailQueue);
                queue.resendAll(queue.failQueue);
            }
        });
    }
}
