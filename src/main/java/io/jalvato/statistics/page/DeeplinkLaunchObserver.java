/*
 * call chooses between the session variant and the plain deep-link launch event by
 * LifecycleTracker.isTimeOut, then sends it with the stored deep-link URL.
 */
package io.jalvato.statistics.page;

import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.ObserverListWithState;
import io.jalvato.statistics.events.DeepLinkLaunchEvent;
import io.jalvato.statistics.events.DeepLinkSessionLaunchEvent;

/**
 * A launch opened by a deep link; a new session once the session timed out.
 */
class DeeplinkLaunchObserver implements ObserverListWithState.Callback {
    private final LifecycleTracker lifecycleTracker;

    DeeplinkLaunchObserver(LifecycleTracker lifecycleTracker) {
        this.lifecycleTracker = lifecycleTracker;
    }

    @Override
    public void call() {
        // The URL is read once before the branch, so either event carries whichever link DeepLink
        // set last; SessionTracker sets it on a deep-link foreground.
        String deeplink = DeepLink.getDeeplinkUrl();
        if (lifecycleTracker.isTimeOut()) {
            lifecycleTracker.tracker.sendSDKEvent(new DeepLinkSessionLaunchEvent(deeplink));
        } else {
            lifecycleTracker.tracker.sendSDKEvent(new DeepLinkLaunchEvent(deeplink));
        }
    }
}
