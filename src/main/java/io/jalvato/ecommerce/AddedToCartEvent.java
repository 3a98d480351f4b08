package io.jalvato.ecommerce;

import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.Param;
import io.jalvato.statistics.events.GoalEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Added to cart "상품 담기 이벤트"를 트래킹합니다.
 */
public class AddedToCartEvent extends GoalEvent {
    /**
     * The caller's list is copied into this one, so later changes to the caller's list do not show
     * in the event.
     */
    private String cartId;
    private List<Product> products = new ArrayList<>();

    /**
     * Construct an event with products added to cart.
     */
    public AddedToCartEvent(final String cartId, final List<Product> products) {
        super("jalvato.ecommerce.product.addedToCart");
        this.cartId = cartId;
        // A null list throws NullPointerException here; use the no-argument constructor for an
        // empty cart.
        this.products.addAll(products);
    }

    public AddedToCartEvent() {
        this(null, Collections.<Product>emptyList());
    }


    @Override
    protected Param getSemanticAttributes() {
        Param semantic = new Param();
        semantic.maybePut("cartID", cartId);
        // products goes through put, so the key is present even for an empty list, unlike cartID,
        // which goes through maybePut.
        semantic.put("products", products);
        return semantic;
    }

    /**
     * Add a product to list.
     *
     * @param product a product
     * @return Added to cart event tracker
     */
    public AddedToCartEvent addProduct(final Product product) {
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
     * @return Added to cart event tracker
     */
    public AddedToCartEvent addProducts(final List<Product> products) {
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
     * Set cartId.
     *
     * @param cartId cart id
     * @return Added to cart event tracker
     */
    public AddedToCartEvent setCartId(final String cartId) {
        // A null argument keeps the current cartId instead of clearing it.
        if (cartId != null) {
            this.cartId = cartId;
        }

        return this;
    }

    /**
     * 상품 담기 이벤트 발생시, 구매 통화를 결제한 통화에 따라 기록한다.
     *
     * @param currency ISO 규격 3자리 통화 코드 ("KRW", "USD", "EUR", "JPY")
     * @return Added to cart event tracker
     */
    public AddedToCartEvent setCurrency(final String currency) {
        if (currency != null) {
            // Currency is stored as a custom attribute, not among the semantic attributes.
            super.setCustomAttribute("currency", currency);
        }

        return this;
    }

    /**
     * Total price of the products added to cart
     *
     * @param totalValue Total value of the products added to cart
     * @return Added to cart event tracker
     */
    public AddedToCartEvent setTotalValue(final Integer totalValue) {
        if (totalValue != null) {
            super.setValue(totalValue);
        }

        return this;
    }

    /**
     * Construct an event with a product added to cart.
     *
     * @param cartId Cart ID
     * @param products a product
     */
    public AddedToCartEvent(final String cartId, final Product products) {
        // Unlike addProduct, this path adds the product without the isEmpty check.
        this(cartId, Collections.singletonList(products));
    }
}
