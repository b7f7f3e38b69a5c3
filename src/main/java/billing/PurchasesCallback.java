/*
 * Single-method callback that receives an untyped list of purchases.
 */
package billing;

import java.util.List;

public interface PurchasesCallback {
    void onPurchasesResult(List purchases);

}
