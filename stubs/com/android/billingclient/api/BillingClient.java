// Stand-in for Google Play Billing (obfuscated build): the billing client. It answers unpaid: the
// connection is set up and every feature is supported; product queries answer with details of the
// products asked for that the app's catalogue (com.pay.PayConstant.PayItem) holds, as the store
// sells no other (no price is known: 0 in the device's currency); a purchase ends as cancelled
// by the user. Only a test's own call (setNextPurchase) makes the next purchase go through, with
// the purchase the test made; the app's signature check of it stays in force. The purchases owned
// are kept for the device, as the store keeps them for the account, so a new client (another game
// screen's) lists them too.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import com.pay.PayConstant;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    /** The answer to a query: its result and the list found. */
    public interface ListListener {
        void onResult(zu_2 result, List list);
    }

    private static volatile Purchase nextPurchase;
    private static volatile String[] lastLaunch;

    private final MCDH_2 purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The purchases the user owns on this device, with their product type. */
    private static final List<Object[]> owned = new ArrayList<>();

    private BillingClient(MCDH_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** A test's own purchase: the next purchase flow ends with it instead of being cancelled. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** The last purchase flow started: product id, account id, profile id. */
    public static String[] lastLaunch() {
        return lastLaunch;
    }

    public static Builder jjw(Context context) {
        return new Builder();
    }

    private static zu_2 result(int code) {
        return zu_2.BXX().BXX(code).A();
    }

    /** Starts the connection. */
    public void UdtKB(final V listener) {
        main.post(() -> listener.A(result(OK)));
    }

    /** Whether a feature is supported. */
    public zu_2 xO(String feature) {
        return result(OK);
    }

    /** The purchases owned of a product type ("inapp" or "subs"). */
    public void queryPurchases(String productType, final ListListener listener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (owned) {
            for (Object[] p : owned) {
                if (p[0].equals(productType)) {
                    found.add((Purchase) p[1]);
                }
            }
        }
        main.post(() -> listener.onResult(result(OK), found));
    }

    /** Product details (ProductDetails) of the products asked for that the store sells. */
    public void queryProductDetails(String productType, List<String> productIds, final ListListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (String id : productIds) {
            if (PayConstant.PayItem.getItemByPayId(id) != null) {
                found.add(new ProductDetails(id, productType, 0, currency(), price()));
            }
        }
        main.post(() -> listener.onResult(result(OK), found));
    }

    /** Product details (SkuDetails) of the SKUs asked for that the store sells. */
    public void querySkuDetails(String skuType, List<String> skus, final ListListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            if (PayConstant.PayItem.getItemByPayId(sku) != null) {
                found.add(new SkuDetails(sku, skuType, 0, currency(), price()));
            }
        }
        main.post(() -> listener.onResult(result(OK), found));
    }

    /**
     * Starts the purchase flow of a product (ProductDetails or SkuDetails); the account and profile
     * ids travel with the purchase. The user cancels, unless a test has set the next purchase.
     */
    public zu_2 launchBillingFlow(Activity activity, Object details, String accountId, String profileId) {
        String productId = details instanceof ProductDetails ? ((ProductDetails) details).BXX() : ((SkuDetails) details).zu();
        String type = details instanceof ProductDetails ? ((ProductDetails) details).xO() : ((SkuDetails) details).rheX();
        lastLaunch = new String[]{productId, accountId, profileId};
        final Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            main.post(() -> purchasesListener.A(result(USER_CANCELED), null));
        } else {
            synchronized (owned) {
                owned.add(new Object[]{type, purchase});
            }
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            main.post(() -> purchasesListener.A(result(OK), list));
        }
        return result(OK);
    }

    /** Consumes a purchase: it is no longer owned. */
    public void lB(final g params, final zg_2 listener) {
        boolean removed = false;
        synchronized (owned) {
            for (int i = owned.size() - 1; i >= 0; i--) {
                if (((Purchase) owned.get(i)[1]).Tszq().equals(params.purchaseToken)) {
                    owned.remove(i);
                    removed = true;
                }
            }
        }
        final int code = removed ? OK : ITEM_NOT_OWNED;
        main.post(() -> listener.A(result(code), params.purchaseToken));
    }

    /** Acknowledges a purchase. */
    public void A(A_2 params, final lB_2 listener) {
        boolean found = false;
        synchronized (owned) {
            for (Object[] p : owned) {
                found |= ((Purchase) p[1]).Tszq().equals(params.purchaseToken);
            }
        }
        final int code = found ? OK : ITEM_NOT_OWNED;
        main.post(() -> listener.A(result(code)));
    }

    private static String currency() {
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    private static String price() {
        return NumberFormat.getCurrencyInstance(Locale.getDefault()).format(0);
    }

    public static class Builder {
        private MCDH_2 listener;

        /** Pending purchases. */
        public Builder BXX(fyLpJ_2 params) {
            return this;
        }

        /** The listener of purchase updates. */
        public Builder xO(MCDH_2 listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient A() {
            return new BillingClient(listener);
        }
    }
}
