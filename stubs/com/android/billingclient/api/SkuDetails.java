// Stand-in for Google Play Billing (obfuscated build): the older product details (one SKU).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final long priceMicros;
    private final String currency;
    private final String price;

    SkuDetails(String sku, String type, long priceMicros, String currency, String price) {
        this.sku = sku;
        this.type = type;
        this.priceMicros = priceMicros;
        this.currency = currency;
        this.price = price;
    }

    public long jjw() {
        return priceMicros;
    }

    /** The price's currency code. */
    public String V() {
        return currency;
    }

    /** "inapp" or "subs". */
    public String rheX() {
        return type;
    }

    public String zu() {
        return sku;
    }

    /** The subscription period; the stand-in knows none. */
    public String g() {
        return "";
    }

    /** The formatted price. */
    public String U() {
        return price;
    }

    /** The title. */
    public String zg() {
        return sku;
    }

    /** The description. */
    public String A() {
        return "";
    }
}
