/*
 * Session foreground event with category 9166 and an empty payload; it sets a new session ID in
 * Config just before it is sent.
 */
package io.jalvato.statistics.events;

import io.jalvato.Config;
import io.jalvato.internal.Param;
import io.jalvato.statistics.Tracker;

public class SessionForgroundEvent extends Event {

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
        return 9166;
    }
}
