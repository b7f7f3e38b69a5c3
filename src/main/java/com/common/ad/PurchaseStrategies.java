/*
 * Groups the Google Play query strategies under one shared base class. Both strategies use the
 * same purchase listing and purchase launch. They differ only in whether product data is queried
 * through queryProductDetails or querySkuDetails on BillingClient.
 */
package com.common.ad;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.zu_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The two ways of talking to Google Play: with product details (NormalStrategy), or with the older
 * SKU details where Play lacks them (FallbackStrategy).
 */
public final class PurchaseStrategies {
    /**
     * Only a namespace for the nested classes; it is never instantiated.
     */
    private PurchaseStrategies() {
    }

    /**
     * Holds the behaviour that both strategies share; subclasses supply only queryProductDetails.
     */
    public abstract static class BaseAdController {

        /** The owned purchases: one-time products, and subscriptions when they are supported. */
        public void queryPurchases(final BillingClient client, final ProductQueryCallbacks.BillingCallback callback) {
            // The two lists are fetched one after the other: the subscription query starts only
            // inside the one-time result, so the callback is called exactly once.
            client.queryPurchases("inapp", new BillingClient.ListListener() {
                @Override
                public void onResult(final zu_2 inappResult, final List inapp) {
                    // When inappResult.lB() is not 0, or the callback is not ready, the one-time
                    // list is passed on alone and no subscription query is made.
                    if (inappResult.lB() != 0 || !callback.isReady()) {
                        callback.onPurchases(inappResult, inapp);
                        return;
                    }
                    client.queryPurchases("subs", new BillingClient.ListListener() {
                        @Override
                        public void onResult(zu_2 subsResult, List subs) {
                            // The list is copied so that adding subscriptions does not change the
                            // list the one-time query returned.
                            List all = new ArrayList(inapp);
                            // Subscriptions are added only when subsResult.lB() is 0 and the list
                            // exists; otherwise the one-time purchases alone are passed on.
                            if (subsResult.lB() == 0 && subs != null) {
                                all.addAll(subs);
                            }
                            // The callback gets the one-time query's result object even when
                            // subscriptions were merged in, so the subscription query's own result
                            // is not reported.
                            callback.onPurchases(inappResult, all);
                        }
                    });
                }
            });
        }

        public abstract void queryProductDetails(BillingClient client, String productType, List<String> productIds,
                                                 ProductQueryCallbacks.PurchaseResultListener listener);

        /**
         * Starts the purchase of a product; the order's sign goes as the account id and its number as
         * the profile id, so they come back in the purchase.
         */
        public void launchPurchase(BillingClient client, Activity activity, String orderNo, Object productDetails, String accountId) {
            // orderNo is passed last to launchBillingFlow, after accountId.
            client.launchBillingFlow(activity, productDetails, accountId, orderNo);
        }
    }

    /**
     * Queries product data through queryProductDetails.
     */
    public static class NormalStrategy extends BaseAdController {
        @Override
        public void queryProductDetails(BillingClient client, String productType, List<String> productIds,
                                        final ProductQueryCallbacks.PurchaseResultListener listener) {
            client.queryProductDetails(productType, productIds, new BillingClient.ListListener() {
                @Override
                public void onResult(zu_2 result, List list) {
                    listener.onFailure(result, list);
                }
            });
        }
    }

    /**
     * Queries product data through querySkuDetails.
     */
    public static class FallbackStrategy extends BaseAdController {
        @Override
        public void queryProductDetails(BillingClient client, String productType, List<String> productIds,
                                        final ProductQueryCallbacks.PurchaseResultListener listener) {
            client.querySkuDetails(productType, productIds, new BillingClient.ListListener() {
                @Override
                public void onResult(zu_2 result, List list) {
                    listener.onSuccess(result, list);
                }
            });
        }
    }
}
