package io.jalvato.ecommerce;

import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.Param;
import io.jalvato.statistics.events.GoalEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Viewed product detail "상품 상세 보기 이벤트"를 트래킹합니다.
 */
public class ProductDetailsViewEvent extends GoalEvent {
    /**
     * The constructor copies the given list; a null list throws NullPointerException.
     */
    private List<Product> products = new ArrayList<>();

    /**
     * Construct an event with products.
     *
     * @param products products
     */
    public ProductDetailsViewEvent(final List<Product> products) {
        super("jalvato.ecommerce.product.viewed");
        this.products.addAll(products);
    }

    /**
     * Construct an event.
     */
    public ProductDetailsViewEvent() {
        this(Collections.<Product>emptyList());
    }

    @Override
    protected Param getSemanticAttributes() {
        Param semantic = new Param();
        // products goes through put, so the key is present even when the list is empty.
        semantic.put("products", products);
        return semantic;
    }

    /**
     * Add a product to list.
     *
     * @param product a product
     * @return Product detail view event tracker
     */
    public ProductDetailsViewEvent addProduct(final Product product) {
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
     * @return Product detail view event tracker
     */
    public ProductDetailsViewEvent addProducts(final List<Product> products) {
        if (products != null && !products.isEmpty()) {
            for (Product p : products) {
                if (!ObjectUtils.isEmpty(p)) {
                    this.products.add(p);
                }
            }
        }

        return this;
    }

    @Deprecated
    public void setProduct(final Product products) {
        // Both deprecated setters append rather than replace, and they skip the isEmpty check.
        this.products.add(products);
    }

    @Deprecated
    public void setProducts(final List<Product> products) {
        this.products.addAll(products);
    }

    /**
     * Construct an event with a product.
     *
     * @param product a product
     */
    public ProductDetailsViewEvent(final Product product) {
        // Unlike addProduct, this path adds the product without the isEmpty check.
        this(Collections.singletonList(product));
    }

}
