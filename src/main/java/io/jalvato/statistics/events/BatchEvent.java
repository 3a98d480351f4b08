/*
 * Batch event with category 8601 and an empty payload. It goes out only in installed-app
 * collection mode, with tracking not limited, and when the stored app-info update date is unset or
 * more than seven whole days old. Install, deep-link install and launch events queue it after they
 * are sent.
 */
package io.jalvato.statistics.events;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.internal.Param;
import io.jalvato.statistics.Tracker;

public class BatchEvent extends Event {
    public boolean isAppInfoNeedUpdate = false;

    @Override
    public boolean canBeSent() {
        return (JalvaTo.isInstalledAppCollectionMode &&
                !JalvaTo.getLimitUserTracking() && isAppInfoNeedUpdate);
    }

    public boolean checkAppInfoUpdate() {
        Config config = Config.getInstance();
        long lastDate = config.getLastAppInfoUpdateDate();
        long currentDate = System.currentTimeMillis();

        // Zero means no update was ever recorded, so one is due.
        if(lastDate == 0) {
            return true;
        }

        // Whole days, truncated: 7 days and 23 hours gives 7, which does not pass the check, while
        // 8 days gives 8, which does.
        long interval = (currentDate - lastDate) / (24 * 60 * 60 * 1000);

        if (interval > 7) return true;
        else return false;
    }

    @Override
    public Param getEventData(Tracker tracker) {
        return new Param();
    }

    @Override
    public void onBeforeSendingEvent() {
        super.onBeforeSendingEvent();
        isAppInfoNeedUpdate = checkAppInfoUpdate();
    }

    @Override
    public int getCategory() {
        return 8601;
    }
}
