package com.common.ad;

import com.android.billingclient.api.zu_2;

import java.util.List;

/**
 * The Google Play connection's news for the purchase code: connected, not available, a consume or
 * acknowledge ended, and the purchases whose signature checked out.
 */
public interface PurchaseListener {
    void queryInventory();

    void onSetupFailed();

    void onConsumeResult(String purchaseToken, zu_2 billingResult);

    void onPurchasesVerified(List purchases);
}
