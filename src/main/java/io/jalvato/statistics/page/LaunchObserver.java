/*
 * call sends one launch event through the LifecycleTracker's tracker: SessionLaunchEvent or
 * LaunchEvent, chosen by isTimeOut at that moment. No state is kept.
 */
package io.jalvato.statistics.page;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.statistics.events.LaunchEvent;
import io.jalvato.statistics.events.SessionLaunchEvent;

/**
 * A launch; a new session once the session timed out.
 */
class LaunchObserver implements ObserverListWithState.Callback {
    private final LifecycleTracker lifecycleTracker;

    LaunchObserver(LifecycleTracker lifecycleTracker) {
        this.lifecycleTracker = lifecycleTracker;
    }

    @Override
    public void call() {
        // This is the same timeout choice the foreground and deep-link launch observers make.
        if (lifecycleTracker.isTimeOut()) {
            lifecycleTracker.tracker.sendSDKEvent(new SessionLaunchEvent());
        } else {
            lifecycleTracker.tracker.sendSDKEvent(new LaunchEvent());
        }
    }
}
