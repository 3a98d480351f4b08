/*
 * Shutdown event with category 9260. It is sendable only when the tracker reports no last event
 * available, and onBeforeSendingEvent makes that check, so canBeSent returns false until that hook
 * has run.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;

public class AppShutdownEvent extends Event {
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
    }

    @Override
    public int getCategory() {
        return 9260;
    }
}
