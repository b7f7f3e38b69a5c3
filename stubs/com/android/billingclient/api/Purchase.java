// Stand-in for Google Play Billing (obfuscated build): a purchase, read from its JSON (the signed
// data) and the store's signature of it. Only a test makes one; the billing stand-in itself never
// does.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** The purchase state: 1 purchased, 2 pending. */
    public int xO() {
        return json.optInt("purchaseState", 1);
    }

    /** The product ids. */
    public List<String> V() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    /** The store's order id. */
    public String lB() {
        return json.optString("orderId");
    }

    /** The signed data. */
    public String BXX() {
        return originalJson;
    }

    /** The purchase token. */
    public String Tszq() {
        return json.optString("purchaseToken");
    }

    /** The developer payload. */
    public String A() {
        return json.optString("developerPayload");
    }

    public boolean g() {
        return json.optBoolean("autoRenewing");
    }

    public boolean zu() {
        return json.optBoolean("acknowledged");
    }

    public int U() {
        return json.optInt("quantity", 1);
    }

    /** The store's signature of the signed data. */
    public String jjw() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
