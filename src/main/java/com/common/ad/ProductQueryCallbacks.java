package com.common.ad;

/**
 * The answers of the Google Play queries; the same callbacks as the billing package's.
 */
public final class ProductQueryCallbacks {
    private ProductQueryCallbacks() {
    }

    public interface BillingCallback extends billing.BillingCallback {
    }

    public interface PurchaseResultListener extends billing.PurchaseResultListener {
    }

    public interface PurchasesCallback extends billing.PurchasesCallback {
    }
}
