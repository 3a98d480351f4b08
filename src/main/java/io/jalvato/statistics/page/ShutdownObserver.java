/*
 * call sends a new AppShutdownEvent as an SDK event through the tracker reached from the given
 * LifecycleTracker; no state is kept.
 */
package io.jalvato.statistics.page;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.statistics.events.AppShutdownEvent;

class ShutdownObserver implements ObserverListWithState.Callback {
    private final LifecycleTracker lifecycleTracker;

    ShutdownObserver(LifecycleTracker lifecycleTracker) {
        this.lifecycleTracker = lifecycleTracker;
    }

    @Override
    public void call() {
        lifecycleTracker.tracker.sendSDKEvent(new AppShutdownEvent());
    }
}
