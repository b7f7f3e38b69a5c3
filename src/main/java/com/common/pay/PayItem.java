package com.common.pay;

/**
 * A product of the SDK-mode catalogue (PayConfig): its SKU, name, description, type (1 consumable,
 * 2 non-consumable, 3 subscription) and price.
 */
public class PayItem {
    private String sku;
    private String productName;
    private String productDesc;
    private int type;
    private float price;

    public String getSku() {
        return sku;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getType() {
        return type;
    }

    public float getPrice() {
        return price;
    }
}
