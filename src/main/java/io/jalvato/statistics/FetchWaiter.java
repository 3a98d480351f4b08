/*
 * When the observer list fires, asks the manager for a new request and sends it asynchronously
 * with the stored callback.
 */
package io.jalvato.statistics;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.internal.networking.ABRequest;

/**
 * Sends the deferred deep-link request once device info is fetched, since its body carries it.
 */
class FetchWaiter implements ObserverListWithState.Callback {
    private final DeferredLinkManager manager;
    private final ABRequest.Callback callback;

    FetchWaiter(DeferredLinkManager manager, ABRequest.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call() {
        // The request is built only now, when call runs, not when the waiter was created.
        manager.buildRequest().callAsync(callback);
    }
}
