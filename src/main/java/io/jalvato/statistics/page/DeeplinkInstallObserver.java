/*
 * call sends a DeepLinkInstallEvent carrying the stored deep-link URL. The attribution is loaded
 * only in the reply callback, while the installed flag is set at once, without waiting.
 */
package io.jalvato.statistics.page;

import android.content.Context;

import io.jalvato.Config;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.ObserverListWithState;
import io.jalvato.statistics.events.DeepLinkInstallEvent;

/**
 * A first run opened by a deep link (direct or deferred): sends the deep-link install at once and
 * then loads the attribution.
 */
class DeeplinkInstallObserver implements ObserverListWithState.Callback {
    private final LifecycleTracker lifecycleTracker;
    private final Context context;

    DeeplinkInstallObserver(LifecycleTracker lifecycleTracker, Context context) {
        this.lifecycleTracker = lifecycleTracker;
        this.context = context;
    }

    @Override
    public void call() {
        // The URL is read when call runs, so DeepLink must already hold it before this observer
        // fires.
        lifecycleTracker.tracker.call(new DeepLinkInstallEvent(DeepLink.getDeeplinkUrl()), 
                json -> LifecycleTracker.loadAttribution(context));
        Config.getInstance().setInstalled();
    }
}
