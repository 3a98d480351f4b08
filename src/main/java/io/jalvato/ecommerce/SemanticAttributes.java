/*
 * A mutable bean that callers fill through setters. toMap then copies the non-null fields into a
 * new HashMap, so the map shows the fields as they were when it was built.
 */
package io.jalvato.ecommerce;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Semantic attributes of a tracked goal, in the form JalvaTo.trackEvent takes them (toMap): the
 * purchase fields of PurchaseEvent under its keys, plus the total value.
 */
public class SemanticAttributes {
    private Boolean inAppPurchased;
    private String transactionId;
    private Long totalValue;
    private List<Product> products;

    public Boolean getInAppPurchased() {
        return inAppPurchased;
    }

    public void setInAppPurchased(Boolean inAppPurchased) {
        this.inAppPurchased = inAppPurchased;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Long getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(Long totalValue) {
        this.totalValue = totalValue;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Unset attributes are left out.
     */
    public Map<String, Object> toMap() {
        // A fresh map on each call; with only totalValue 1200 set, the result is
        // {totalValue=1200}.
        Map<String, Object> map = new HashMap<>();
        // Null stands for unset, so a purchase flag of false is still written.
        if (inAppPurchased != null) map.put("inAppPurchased", inAppPurchased);
        // The map key is transactionID with a capital ID, unlike the field name.
        if (transactionId != null) map.put("transactionID", transactionId);
        if (totalValue != null) map.put("totalValue", totalValue);
        // The list goes in as the same object, so later changes to it show through the map.
        if (products != null) map.put("products", products);
        return map;
    }
}
