// Stand-in for Google Play Billing (obfuscated build): the listener of the billing connection.
package com.android.billingclient.api;

public interface V {
    /** The connection is set up (or failed, by the result's code). */
    void A(zu_2 billingResult);

    void onBillingServiceDisconnected();
}
