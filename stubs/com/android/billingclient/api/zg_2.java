// Stand-in for Google Play Billing (obfuscated build): the listener of a consume.
package com.android.billingclient.api;

public interface zg_2 {
    void A(zu_2 billingResult, String purchaseToken);
}
