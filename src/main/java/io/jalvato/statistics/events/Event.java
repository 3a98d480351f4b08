/*
 * Base event: sendable unless user tracking is limited, with an empty payload and empty before-
 * and after-send hooks; subclasses must supply only the category.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.internal.Param;
import io.jalvato.statistics.Tracker;

public abstract class Event {
    public boolean canBeSent() {
        return !JalvaTo.getLimitUserTracking();
    }

    public Param getEventData(Tracker tracker) { return new Param(); }

    public void onAfterSendingEvent() {
    }

    public void onBeforeSendingEvent() {
    }

    public abstract int getCategory();
}
