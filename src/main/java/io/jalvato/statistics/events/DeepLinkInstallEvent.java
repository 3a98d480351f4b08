/*
 * Deep-link install event with category 9163 that carries the link plus install timing read from
 * Config. The constructor records whether the app resumed after the background and the install
 * time. Before sending, it sets a new session ID; after sending, it queues a BatchEvent through
 * the tracker. It is blocked when tracking is limited, or when only Jalvato links are tracked and
 * this link is not accepted.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.Param;
import io.jalvato.statistics.DeepLinkStatus;
import io.jalvato.statistics.Tracker;

public class DeepLinkInstallEvent extends Event {
    private String deepLink;
    private Boolean resumedAfterBackground;
    private DeepLinkStatus deepLinkStatus = DeepLinkStatus.getInstance();
    private long installTime;
    /**
     * Delegates with the link's string form, so the same fields are set as by the String
     * constructor.
     */
    public DeepLinkInstallEvent(DeepLink deepLink) {
        this(deepLink.toString());
    }

    /**
     * Example: with a lifecycle time of 30000 ms and a background timestamp 40000 ms old, 30000 <
     * 40000 gives true; a stored timestamp of 0 makes the difference the whole current epoch time,
     * which also gives true.
     */
    private Boolean isResumedAfterBackground() {
        // true when more time than the lifecycle time has passed since the app went to the background
        return (JalvaTo.getLifecycleTime() < System.currentTimeMillis() - Config.getInstance().getBackgroundTimestamp());
    }

    @Override
    public boolean canBeSent() {

        // When trackJalvatoLinkOnly is set, only links accepted by DeepLink.isFromJalvato are
        // sent.
        return !JalvaTo.getLimitUserTracking() && (!DeepLink.trackJalvatoLinkOnly || DeepLink.isFromJalvato(this.deepLink));
    }

    @Override
    public Param getEventData(Tracker tracker) {
        Param eventData =  new Param()
                .put("deeplink", this.deepLink);
        eventData.put("systemInstallTimestamp", Config.getInstance().getInstallTime());

        // The stored values are multiplied by 1000, so 1700 becomes 1700000; a missing key
        // defaults to 0, and zero results are left out of the payload.
        long referrerClickTimestamp = 1000 * Config.getInstance().getLong("ReferrerClickTimestampSeconds",0);
        long installBeginTimestamp = 1000 * Config.getInstance().getLong("InstallBeginTimestampSeconds",0);
        if (referrerClickTimestamp != 0) {
            eventData.put("systemInstallClickTimestamp", referrerClickTimestamp);
        }
        if (installBeginTimestamp != 0) {
            eventData.put("systemInstallStartTimestamp", installBeginTimestamp);
        }
        return eventData;
    }

    @Override
    public void onAfterSendingEvent() {
        super.onAfterSendingEvent();
        JalvaTo.getTracker().sendBatch(new BatchEvent());
    }

    @Override
    public void onBeforeSendingEvent() {
        // Only a new session ID is set here; the base hook in Event has an empty body.
        Config.getInstance().setSessionID();
    }

    public DeepLinkInstallEvent(String deepLink) {
       this.deepLink = deepLink;
        this.resumedAfterBackground = isResumedAfterBackground();
        this.installTime = Config.getInstance().getInstallTime();
    }

    @Override
    public int getCategory() {
        return 9163;
    }
}
