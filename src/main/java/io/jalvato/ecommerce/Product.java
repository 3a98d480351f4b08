package io.jalvato.ecommerce;

import io.jalvato.internal.JsonConvertible;
import io.jalvato.internal.Param;

import org.json.JSONObject;

/**
 * Product는 홈페이지상에서 판매하는 상품에 대한 정보입니다.
 */
public class Product implements JsonConvertible {
    private String productId;
    private String name;
    /**
     * -1 marks price, quantity and positionInList as unset. toJson sends null for -1 and for null,
     * so a real value of -1 is never sent.
     */
    private Float price = -1f;
    private String currency;
    private Integer quantity = -1;
    private Integer positionInList = -1;

    /**
     * Get priceCurrencyCode.
     *
     * @return 상품의 판매 가격 통화
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Get name
     *
     * @return 상품 이름
     */
    public String getName() {
        return name;
    }

    /**
     * Get positionInList.
     *
     * @return 상품 리스트 내 상품 위치
     */
    public int getPositionInList() {
        // Unboxes to int, so this returns -1 when unset and throws NullPointerException if null
        // was set. The same holds for getPrice and getQuantity.
        return positionInList;
    }

    /**
     * Get price
     *
     * @return 상품의 판매 가격
     */
    public float getPrice() {
        return price;
    }

    /**
     * Get productId.
     *
     * @return 상품 ID
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Get quantity.
     *
     * @return 상품의 수량
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * Set priceCurrencyCode.
     *
     * @param currency 상품의 판매 가격 통화
     */
    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    /**
     * Set name
     *
     * @param name 상품 이름
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Set positionInList.
     *
     * @param positionInList 상품 리스트 내 상품 위치
     */
    public void setPositionInList(final Integer positionInList) {
        this.positionInList = positionInList;
    }

    /**
     * Set price
     *
     * @param price 상품의 판매 가격
     */
    public void setPrice(final Float price) {
        this.price = price;
    }

    /**
     * Set productId.
     *
     * @param productId 상품 Id
     */
    public void setProductId(final String productId) {
        this.productId = productId;
    }

    /**
     * Set quantity.
     *
     * @param quantity 상품의 수량
     */
    public void setQuantity(final Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * Get information about this product.
     *
     * @return JSON dictionary of domain specific product information
     */
    @Override
    public JSONObject toJson() {
        Param param = new Param();
        param.maybePut("productID", this.productId);
        param.maybePut("name", this.name);
        param.maybePut("currency", this.currency);
        // E.g. price -1 with quantity 2 passes null for price and 2 for quantity.
        param.maybePut("price", (this.price != null && this.price != -1f) ? this.price : null);
        param.maybePut("quantity", (this.quantity != null && this.quantity != -1) ? this.quantity : null);
        param.maybePut("position", (this.positionInList != null && this.positionInList != -1) ? this.positionInList : null);
        return param.toJson();
    }
}
