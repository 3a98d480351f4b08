package io.jalvato.ecommerce;

import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.Param;
import io.jalvato.statistics.events.GoalEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Viewed search results "상품 검색 보기 이벤트"를 트래킹합니다.
 */
public class SearchResultViewEvent extends GoalEvent {
    private String query;
    /**
     * The caller's list is copied; a null list throws NullPointerException.
     */
    private List<Product> products = new ArrayList<>();

    /**
     * Construct an event.
     *
     * @param query    search query
     * @param products products
     */
    public SearchResultViewEvent(final String query, final List<Product> products) {
        super("jalvato.ecommerce.searchResults.viewed");
        this.query = query;
        this.products.addAll(products);
    }

    /**
     * Construct an event.
     */
    public SearchResultViewEvent() {
        this(null, Collections.<Product>emptyList());
    }

    @Override
    protected Param getSemanticAttributes() {
        Param semantic = new Param();
        semantic.maybePut("query", query);
        // query goes through maybePut, while products goes through put, so that key is present
        // even when empty.
        semantic.put("products", products);
        return semantic;
    }

    /**
     * Add a product that appeared in the search result.
     *
     * @param product a product
     * @return Search result view event tracker
     */
    public SearchResultViewEvent addProduct(final Product product) {
        // Products that ObjectUtils.isEmpty reports as empty are dropped without notice.
        if (!ObjectUtils.isEmpty(product)) {
            this.products.add(product);
        }

        return this;
    }

    /**
     * Add products that appeared in the search result.
     *
     * @param products products
     * @return Search result view event tracker
     */
    public SearchResultViewEvent addProducts(final List<Product> products) {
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
     * Set search query.
     *
     * @param query search query
     * @return Search result view event tracker
     */
    public SearchResultViewEvent setQuery(final String query) {
        // A null argument keeps the current query instead of clearing it.
        if (query != null) {
            this.query = query;
        }

        return this;
    }

    /**
     * Construct an event.
     *
     * @param query   search query
     * @param product a product
     */
    public SearchResultViewEvent(final String query, final Product product) {
        // Unlike addProduct, this path adds the product without the isEmpty check.
        this(query, Collections.singletonList(product));
    }

}
