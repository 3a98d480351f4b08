/*
 * Session launch event with category 9160 and an empty payload; it sets a new session ID before
 * sending. It is withheld while tracking is limited or while DeepLinkStatus is in the
 * DEEP_LINK_CLICKED state, the same rule LaunchEvent uses.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.internal.Param;
import io.jalvato.statistics.DeepLinkStatus;
import io.jalvato.statistics.Tracker;

public class SessionLaunchEvent extends Event {

    @Override
    public boolean canBeSent() {
        return !JalvaTo.getLimitUserTracking() && (DeepLinkStatus.getInstance().getState() != DeepLinkStatus.State.DEEP_LINK_CLICKED);
    }

    @Override
    public Param getEventData(Tracker tracker) {
        return new Param();
    }

    @Override
    public void onBeforeSendingEvent() {
        super.onBeforeSendingEvent();
        Config.getInstance().setSessionID();
    }

    @Override
    public int getCategory() {
        return 9160;
    }
}
