/*
 * Launch event with category 9167 and an empty payload. It is held back while tracking is limited
 * or while DeepLinkStatus is in the DEEP_LINK_CLICKED state. After it is sent, it queues a
 * BatchEvent, which applies its own send rule.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.internal.Param;
import io.jalvato.statistics.DeepLinkStatus;
import io.jalvato.statistics.Tracker;

public class LaunchEvent extends Event {

    @Override
    public boolean canBeSent() {
        return !JalvaTo.getLimitUserTracking() && (DeepLinkStatus.getInstance().getState() != DeepLinkStatus.State.DEEP_LINK_CLICKED);
    }

    @Override
    public Param getEventData(Tracker tracker) {
        return new Param();
    }

    @Override
    public void onAfterSendingEvent() {
        super.onAfterSendingEvent();

        JalvaTo.getTracker().sendBatch(new BatchEvent());
    }

    @Override
    public void onBeforeSendingEvent() {
        super.onBeforeSendingEvent();
    }

    @Override
    public int getCategory() {
        return 9167;
    }
}
