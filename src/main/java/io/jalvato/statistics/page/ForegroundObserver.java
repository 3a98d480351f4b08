/*
 * call sends exactly one event through the LifecycleTracker's tracker: SessionForgroundEvent after
 * a timeout, ForegroundEvent otherwise.
 */
package io.jalvato.statistics.page;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.statistics.events.ForegroundEvent;
import io.jalvato.statistics.events.SessionForgroundEvent;

/**
 * Back from the background; a new session once the session timed out.
 */
class ForegroundObserver implements ObserverListWithState.Callback {
    private final LifecycleTracker lifecycleTracker;

    ForegroundObserver(LifecycleTracker lifecycleTracker) {
        this.lifecycleTracker = lifecycleTracker;
    }

    @Override
    public void call() {
        // isTimeOut is read each time call runs and is not stored, so the same observer can send
        // either event.
        if (lifecycleTracker.isTimeOut()) {
            lifecycleTracker.tracker.sendSDKEvent(new SessionForgroundEvent());
        } else {
            lifecycleTracker.tracker.sendSDKEvent(new ForegroundEvent());
        }
    }
}
