/*
 * call hands its work to JalvaToExecutor.run. Inside, two static futures of LifecycleTracker are
 * read in order before the install event goes out and the installed flag is set.
 */
package io.jalvato.statistics.page;

import android.content.Context;

import io.jalvato.Config;
import io.jalvato.Constants;
import io.jalvato.internal.ObserverListWithState;
import io.jalvato.internal.tasks.JalvaToExecutor;
import io.jalvato.statistics.events.InstallEvent;

/**
 * A first run without a deep link: waits for the install referrer, sends the install at once and,
 * once the server has it, loads the attribution.
 */
class InstallObserver implements ObserverListWithState.Callback {
    private final LifecycleTracker lifecycleTracker;
    private final Context context;

    InstallObserver(LifecycleTracker lifecycleTracker, Context context) {
        this.lifecycleTracker = lifecycleTracker;
        this.context = context;
    }

    @Override
    public void call() {
        JalvaToExecutor.run(() -> {
            // The wait lasts at most DEFAULT_REFERRER_TIMEOUT and its result is not used, so a
            // timeout still lets the install go out.
            LifecycleTracker.installDataFuture.await(Constants.DEFAULT_REFERRER_TIMEOUT);
            // null unless the referrer broadcast came; InstallEvent then reads the stored referrer.
            String referrer = LifecycleTracker.referrerReceiverFuture.await(0);
            lifecycleTracker.tracker.call(new InstallEvent(referrer), json -> LifecycleTracker.loadAttribution(context));
            // Set right after the call is made, not in its callback, so it does not depend on the
            // server's reply.
            Config.getInstance().setInstalled();
        });
    }
}
