/*
 * Install event with category 9161. Its payload carries the install time captured at construction,
 * a referrer, and install timestamps read from Config. A referrer that is null, the text "null",
 * or contains "not-set" is replaced with the stored InstallReferrer value. Before sending, it sets
 * a new session ID; after sending, it queues a BatchEvent.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.internal.Param;
import io.jalvato.internal.log.Logger;
import io.jalvato.statistics.Tracker;

public class InstallEvent extends Event {
    private String referrer;
    private long installTime;

    public InstallEvent(String referrer) {
        this.referrer = referrer;
        this.installTime = Config.getInstance().getInstallTime();
    }

    @Override
    public Param getEventData(Tracker tracker) {
        Param eventData = new Param();

        eventData.put("systemInstallTimestamp", this.installTime);

        // The replacement is written back to the field; if no InstallReferrer is stored, the
        // default text "null" is used, which the next call will again try to replace.
        if(this.referrer == null || this.referrer.equals("null") || this.referrer.contains("not-set")) {
            String ref = Config.getInstance().getString("InstallReferrer", "null");
            Logger.d("update Referrer " + this.referrer + " -> " +  ref);
            this.referrer = ref;
        }
        eventData.maybePut("googleReferrer", this.referrer);

        // Values are multiplied by 1000, so 1700 becomes 1700000; a missing key reads as 0, and
        // that entry is omitted.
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
        super.onBeforeSendingEvent();
        Config.getInstance().setSessionID();
    }

    @Override
    public int getCategory() {
        return 9161;
    }
}
