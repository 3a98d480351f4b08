package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.Param;
import io.jalvato.statistics.Tracker;

/**
 * Deep-link launch event, code 9168, using the same link filter as the other deep-link events.
 */
public class DeepLinkLaunchEvent extends Event {
    private String deepLink;

    public DeepLinkLaunchEvent( String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public boolean canBeSent() {
        // Blocked when tracking is limited, or when only Jalvato links are tracked and this link
        // is not one.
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
    }

    @Override
    public int getCategory() {
        return 9168;
    }
}
