/*
 * call sends a fresh BackgroundEvent as an SDK event through the tracker of the given
 * LifecycleTracker. The observer holds no state.
 */
package io.jalvato.statistics.page;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.statistics.events.BackgroundEvent;

class BackgroundObserver implements ObserverListWithState.Callback {
    private final LifecycleTracker lifecycleTracker;

    BackgroundObserver(LifecycleTracker lifecycleTracker) {
        this.lifecycleTracker = lifecycleTracker;
    }

    @Override
    public void call() {
        lifecycleTracker.tracker.sendSDKEvent(new BackgroundEvent());
    }
}
