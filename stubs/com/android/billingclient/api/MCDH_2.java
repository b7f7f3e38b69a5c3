// Stand-in for Google Play Billing (obfuscated build): the listener of purchase updates.
package com.android.billingclient.api;

import java.util.List;

public interface MCDH_2 {
    void A(zu_2 billingResult, List purchases);
}
