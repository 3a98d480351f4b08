/*
 * Page-view event with category 9164, an empty payload and the base send rule.
 */
package io.jalvato.statistics.events;

public class PageViewEvent extends Event {

    @Override
    public int getCategory() {
        return 9164;
    }
}
