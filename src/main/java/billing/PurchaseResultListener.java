/*
 * Listener with separate success and failure paths, each receiving a zu_2 and a list.
 */
package billing;

import com.android.billingclient.api.zu_2;

import java.util.List;

public interface PurchaseResultListener {
    void onSuccess(zu_2 payTypeUtil, List list);
    void onFailure(zu_2 payTypeUtil, List list);
}
