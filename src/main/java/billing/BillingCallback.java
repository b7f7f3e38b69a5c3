/*
 * Callback contract that reports readiness and receives a zu_2 with a purchases list.
 */
package billing;

import com.android.billingclient.api.zu_2;

import java.util.List;

public interface BillingCallback {
    boolean isReady();

    void onPurchases(zu_2 payTypeUtil, List purchases);

}
