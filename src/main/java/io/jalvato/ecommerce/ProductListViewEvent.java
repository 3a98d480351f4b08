package io.jalvato.ecommerce;

import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.Param;
import io.jalvato.statistics.events.GoalEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Viewed products list "상품 리스트 보기 이벤트"를 트래킹합니다.
 */
public class ProductListViewEvent extends GoalEvent {
    private String listId;
    /**
     * The caller's list is copied; a null list throws NullPointerException.
     */
    private List<Product> products = new ArrayList<>();

    /**
     * Construct an event with products.
     *
     * @param listId   list ID
     * @param products products
     */
    public ProductListViewEvent(final String listId, final List<Product> products) {
        super("jalvato.ecommerce.productList.viewed");
        this.listId = listId;
        this.products.addAll(products);
    }

    /**
     * Construct an event.
     */
    public ProductListViewEvent() {
        this(null, Collections.<Product>emptyList());
    }

    @Override
    protected Param getSemanticAttributes() {
        Param semantic = new Param();
        // productListID goes through maybePut, while products goes through put, so that key is
        // present even when empty.
        semantic.maybePut("productListID", this.listId);
        semantic.put("products", products);
        return semantic;
    }

    /**
     * Add a product to list.
     *
     * @param product a product
     * @return Product list view event tracker
     */
    public ProductListViewEvent addProduct(final Product product) {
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
     * @return Product list view event tracker
     */
    public ProductListViewEvent addProducts(final List<Product> products) {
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
     * Set listId.
     *
     * @param listId list id
     * @return Product list view event tracker
     */
    public ProductListViewEvent setListId(final String listId) {
        // A null argument keeps the current listId instead of clearing it.
        if (listId != null) {
            this.listId = listId;
        }

        return this;
    }

    /**
     * Construct an event with a product.
     *
     * @param listId  list ID
     * @param product a product
     */
    public ProductListViewEvent(final String listId, final Product product) {
        // Unlike addProduct, this path adds the product without the isEmpty check.
        this(listId, Collections.singletonList(product));
    }

}
