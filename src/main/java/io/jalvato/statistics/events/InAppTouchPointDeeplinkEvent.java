/*
 * In-app deep-link event that cancels recently queued lifecycle events before sending and picks
 * its category from what it cancelled. If a recent 9167, 9165 or 9168 is cancelled, it reports
 * 9168; otherwise it cancels any recent 9162, 9166 and 9160 and reports 9162.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.Param;
import io.jalvato.statistics.Tracker;

public class InAppTouchPointDeeplinkEvent extends Event {
    private String deepLink;
    /**
     * Stays true unless onBeforeSendingEvent cancels one of the first three codes, so getCategory
     * before that hook gives 9162.
     */
    private boolean isFirstOpen = true;
    public static boolean trackJalvatoLinkOnly = false;

    public InAppTouchPointDeeplinkEvent(String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public boolean canBeSent() {
        return !JalvaTo.getLimitUserTracking() && (!DeepLink.trackJalvatoLinkOnly || DeepLink.isFromJalvato(this.deepLink));
    }

    @Override
    public int getCategory() {
        if (this.isFirstOpen) {
            return 9162;
        } else {
            return 9168;
        }
    }

    @Override
    public Param getEventData(Tracker tracker) {
        return new Param()
                .put("deeplink", this.deepLink);
    }

    @Override
    public void onBeforeSendingEvent() {
        super.onBeforeSendingEvent();

        // Short-circuit evaluation stops at the first cancel that returns true, so at most one of
        // these three codes is cancelled.
        if (JalvaTo.getTracker().cancelRecentSending(9167)
                || JalvaTo.getTracker().cancelRecentSending(9165)
                || JalvaTo.getTracker().cancelRecentSending(9168)
        ) {
            this.isFirstOpen = false;
        } else {
            JalvaTo.getTracker().cancelRecentSending(9162);

            JalvaTo.getTracker().cancelRecentSending(9166);
            JalvaTo.getTracker().cancelRecentSending(9160);
        }
    }
}
