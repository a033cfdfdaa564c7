/*
 * Bean for product details that is filled through setters and then read by the game through
 * getters. Every field is a String, the micros amount included. Each getter passes its field
 * through BaseModel's retString instead of returning it directly, while each setter stores its
 * argument exactly as given, null included.
 */
package com.ixtano.hc.m;

/**
 * 商品详情，由 Google Play 的 ProductDetails 转换后交给游戏
 *
 */

public class OSkuDetails extends BaseModel {

    private String productId;
    private String productType; // inapp: 商品；subs: 订阅
    private String title;
    private String description;
    private String price; // 带货币符号的价格
    /**
     * This is the integer micros value kept as text. For example, a price of 0.99 is held as
     * "990000", so parse it to a long before doing any arithmetic.
     */
    private String price_amount_micros; // 价格 * 1000000
    private String price_currency_code;
    private String freePeriod; // 订阅免费试用期

    public OSkuDetails() {
    }

    public String getProductId() {
        return retString(productId);
    }

    public String getProductType() {
        return retString(productType);
    }

    public String getTitle() {
        return retString(title);
    }

    public String getDescription() {
        return retString(description);
    }

    public String getFreePeriod() {
        return retString(freePeriod);
    }

    public String getPrice() {
        return retString(price);
    }

    public String getPrice_amount_micros() {
        return retString(price_amount_micros);
    }

    public String getPrice_currency_code() {
        return retString(price_currency_code);
    }

    /**
     * None of the setters here check or change their argument; any conversion happens on the way
     * out, in the retString-based getters.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_amount_micros(String price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public void setFreePeriod(String freePeriod) {
        this.freePeriod = freePeriod;
    }
}
