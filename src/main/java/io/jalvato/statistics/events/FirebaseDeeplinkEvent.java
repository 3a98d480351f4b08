/*
 * Deep-link event whose category and payload depend on a code returned by the tracker's
 * delayEvent, which onBeforeSendingEvent stores in switchCode. getCategory maps that code onto one
 * of three deep-link categories, and the two install codes add install timing to the payload.
 * After sending, the tracker's last event is deleted. switchCode starts at 0, so calling
 * getCategory or getEventData before onBeforeSendingEvent gives 9162 and the plain payload.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.Param;
import io.jalvato.internal.log.Logger;
import io.jalvato.statistics.Tracker;

public class FirebaseDeeplinkEvent extends Event {
    private String deepLink;
    int switchCode;

    public FirebaseDeeplinkEvent(String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public boolean canBeSent() {
        return !JalvaTo.getLimitUserTracking() && (!DeepLink.trackJalvatoLinkOnly || DeepLink.isFromJalvato(this.deepLink));
    }

    @Override
    public int getCategory() {
        // Codes 9160, 9162 and 9166 map to 9162; 9161 and 9163 map to 9163; 9165, 9167 and 9168
        // map to 9168; any other value, including 0, falls to 9162. Example: a delayed 9165 is
        // reported as 9168.
        switch (switchCode) {
            case 9160:
                return 9162;
            case 9161:
                return 9163;
            case 9162:
                return 9162;
            case 9163:
                return 9163;
            case 9165:
                return 9168;
            case 9166:
                return 9162;
            case 9167:
                return 9168;
            case 9168:
                return 9168;
        }

        return 9162;
    }

    @Override
    public Param getEventData(Tracker tracker) {
        // Only codes 9161 and 9163 add install timestamps; the stored values are multiplied by
        // 1000, and zero results are omitted.
        if (9161 != this.switchCode && 9163 != this.switchCode) {
            return new Param()
                    .put("deeplink", this.deepLink);
        } else {
            Param eventData = new Param()
                    .put("deeplink", this.deepLink);
            eventData.put("systemInstallTimestamp", Config.getInstance().getInstallTime());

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
    }

    @Override
    public void onAfterSendingEvent() {
        super.onAfterSendingEvent();
        JalvaTo.getTracker().deleteLastEvent();
    }

    @Override
    public void onBeforeSendingEvent() {
        // Must run before getCategory and getEventData, because both read the stored code.
        this.switchCode = JalvaTo.getTracker().delayEvent();

        try {
            Logger.i("switch " + this.switchCode + " on FirebaseCallback");
        } catch (Exception e) {
            Logger.w("exception : " + e);
        }

        super.onBeforeSendingEvent();
    }
}
