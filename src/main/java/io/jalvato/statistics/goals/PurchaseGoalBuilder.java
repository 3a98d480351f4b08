/*
 * Collects a total value and an optional currency, then build() copies both into a new
 * PurchaseEvent.
 */
package io.jalvato.statistics.goals;

import io.jalvato.ecommerce.PurchaseEvent;

public class PurchaseGoalBuilder {
    String currency;
    int totalValue;

    public PurchaseGoalBuilder(int totalValue) {
        this.totalValue = totalValue;
    }

    public PurchaseEvent build() {
        return new PurchaseEvent()
                .setCurrency(currency)
                .setTotalValue(totalValue);
    }

    /**
     * If this is not called before build(), the event is given a null currency.
     */
    public PurchaseGoalBuilder setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

}
