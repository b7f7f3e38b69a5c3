package com.common.ad;

/**
 * Whether a product may be bought: yes, or it is already bought (a non-consumable); and that a
 * purchase may be tried again.
 */
public interface PayStateCallback {
    void allowBuy();

    void isAlreadyBuy(DBTGoogleBean bean);

    void onRetryPay();
}
