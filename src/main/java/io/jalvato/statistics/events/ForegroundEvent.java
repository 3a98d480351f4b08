/*
 * Foreground event with category 9165, an empty payload and the base send rule.
 */
package io.jalvato.statistics.events;

public class ForegroundEvent extends Event {

    @Override
    public int getCategory() {
        return 9165;
    }
}
