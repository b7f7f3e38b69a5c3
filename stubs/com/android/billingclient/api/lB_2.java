// Stand-in for Google Play Billing (obfuscated build): the listener of an acknowledge.
package com.android.billingclient.api;

public interface lB_2 {
    void A(zu_2 billingResult);
}
