/*
 * Mutable holder for one product's Google Play details, filled through setters. Only sku has a
 * getter, so the other fields reach the game only when the object is written out as JSON.
 */
package com.common.ad;

/**
 * A product's details from Google Play, as the game gets them (JSON).
 */
public class ProductInfo {
    private String sku;
    private String title;
    private String description;
    /**
     * The price is kept as text here, while DBTGoogleBean keeps it as a float.
     */
    private String price;
    private String priceCountryCode;
    private String priceCountryApiCode;
    private String priceCountryApiType;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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

    public void setPriceCountryCode(String priceCountryCode) {
        this.priceCountryCode = priceCountryCode;
    }

    public void setPriceCountryApiCode(String priceCountryApiCode) {
        this.priceCountryApiCode = priceCountryApiCode;
    }

    public void setPriceCountryApiType(String priceCountryApiType) {
        this.priceCountryApiType = priceCountryApiType;
    }
}
