package io.jalvato.ecommerce;

import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.Param;
import io.jalvato.statistics.events.GoalEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Purchase "결제 완료 이벤트"를 트래킹합니다.
 */
public class PurchaseEvent extends GoalEvent {
    private String transactionId;
    /**
     * Stays null until setInAppPurchased gets a non-null value, and is passed to maybePut as is.
     */
    private Boolean inAppPurchased;
    private List<Product> products = new ArrayList<>();

    /**
     * Construct an event with products list.
     *
     * @param products more products
     */
    public PurchaseEvent(final List<Product> products) {
        super("jalvato.ecommerce.order.completed");
        // The caller's list is copied; a null list throws NullPointerException.
        this.products.addAll(products);
    }

    /**
     * Construct an event.
     */
    public PurchaseEvent() {
        this(Collections.<Product>emptyList());
    }

    @Override
    protected Param getSemanticAttributes() {
        Param semantic = new Param();
        semantic.maybePut("transactionID", transactionId);
        semantic.maybePut("inAppPurchased", inAppPurchased);
        // products goes through put, so the key is present even for an empty purchase.
        semantic.put("products", products);

        return semantic;
    }

    /**
     * Add a product to list.
     *
     * @param product a product
     * @return Purchase event tracker
     */
    public PurchaseEvent addProduct(final Product product) {
        // Products that ObjectUtils.isEmpty reports as empty are dropped without notice.
        if (!ObjectUtils.isEmpty(product)) {
            this.products.add(product);
        }

        return this;
    }

    /**
     * Add more products to list.
     *
     * @param products more products
     * @return Purchase event tracker
     */
    public PurchaseEvent addProducts(final List<Product> products) {
        if (products != null && !products.isEmpty()) {
            for (Product p : products) {
                if (!ObjectUtils.isEmpty(p)) {
                    this.products.add(p);
                }
            }
        }

        return this;
    }

    /**
     * 상품 결제 시 구매 통화 문자열을 설정한다.
     *
     * @param currency ISO 규격 3자리 통화 코드 ("KRW", "USD", "EUR", "JPY")
     * @return Purchase event tracker
     */
    public PurchaseEvent setCurrency(final String currency) {
        if (currency != null) {
            // Currency is stored as a custom attribute, not among the semantic attributes.
            super.setCustomAttribute("currency", currency);
        }

        return this;
    }

    /**
     * Set inAppPurchased.
     *
     * @param inAppPurchased 인앱 결제 여부
     * @return Purchase event tracker
     */
    public PurchaseEvent setInAppPurchased(final Boolean inAppPurchased) {
        // A null argument keeps the current value instead of clearing it. The same holds for
        // setTotalValue and setTransactionId.
        if (inAppPurchased != null) {
            this.inAppPurchased = inAppPurchased;
        }

        return this;
    }

    /**
     * Set the overall value of the purchase.
     *
     * @param totalValue product price
     * @return Purchase event tracker
     */
    public PurchaseEvent setTotalValue(final Integer totalValue) {
        if (totalValue != null) {
            // The total goes into the event's value field through GoalEvent.setValue.
            super.setValue(totalValue);
        }

        return this;
    }

    /**
     * Set transactionId.
     *
     * @param transactionId 트랜젝션 id
     * @return Purchase event tracker
     */
    public PurchaseEvent setTransactionId(final String transactionId) {
        if (transactionId != null) {
            this.transactionId = transactionId;
        }

        return this;
    }

    /**
     * Construct an event with a product.
     *
     * @param products a product
     */
    public PurchaseEvent(final Product products) {
        // Unlike addProduct, this path adds the product without the isEmpty check.
        this(Collections.singletonList(products));
    }

}
