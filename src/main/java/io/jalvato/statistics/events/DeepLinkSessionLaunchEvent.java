/*
 * Deep-link session launch event with category 9162 that carries only the link. It is blocked when
 * tracking is limited, or when only Jalvato links are tracked and DeepLink.isFromJalvato rejects
 * this one. A new session ID is set in Config just before sending.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.Param;
import io.jalvato.statistics.Tracker;

public class DeepLinkSessionLaunchEvent extends Event {
    private String deepLink;

    public DeepLinkSessionLaunchEvent(String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public boolean canBeSent() {
        return !JalvaTo.getLimitUserTracking() && (!DeepLink.trackJalvatoLinkOnly || DeepLink.isFromJalvato(this.deepLink));
    }

    @Override
    public Param getEventData(Tracker tracker) {
        return new Param()
                .put("deeplink", this.deepLink);
    }

    @Override
    public void onBeforeSendingEvent() {
        super.onBeforeSendingEvent();
        Config.getInstance().setSessionID();
    }

    @Override
    public int getCategory() {
        return 9162;
    }
}
