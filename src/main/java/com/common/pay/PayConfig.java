/*
 * Keeps one lazily created, process-wide PayConfig whose list of PayItem entries is searched by
 * SKU. getInstance uses double-checked locking on the volatile field, so only one instance is
 * built even when threads race on the first call.
 */
package com.common.pay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PayConfig {

    private final String configFileName = "payConfig.json";

    private volatile static PayConfig instance;

    private List<PayItem> items = null;

    private PayConfig() {
        items = new ArrayList<>();
    }

    public static PayConfig getInstance() {
        if (instance == null) {
            synchronized (PayConfig.class) {
                if (instance == null) {
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    public PayItem getItemBySku(String sku) {
        // Null or empty input and an empty list each yield a fresh empty PayItem. So does the
        // no-match case below, so this method never returns null.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(sku)) return new PayItem();
        for (PayItem item : items) {
            if (item.getSku().equals(sku)) {
                return item;
            }
        }
        return new PayItem();
    }
}
