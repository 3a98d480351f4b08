/*
 * Background event with category 9269. Its sendable flag is set in onBeforeSendingEvent and is
 * true only when the tracker has no last event available.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.Config;

public class BackgroundEvent extends Event {
    private boolean sendable;

    @Override
    public boolean canBeSent() {
        return this.sendable;
    }

    @Override
    public void onBeforeSendingEvent() {
        super.onBeforeSendingEvent();
        if (JalvaTo.getTracker().isLastEventAvailable()) {
            this.sendable = false;
        } else {
            this.sendable = true;
        }
        // Stores the moment the app went to the background; DeepLinkInstallEvent compares this
        // timestamp with the lifecycle time.
        Config.getInstance().setBackgroundTimestamp(System.currentTimeMillis());
    }

    @Override
    public int getCategory() {
        return 9269;
    }
}
