package com.common.route.applog;

import router.LoginBaseType;

/**
 * An app-log analytics service: purchases and online time.
 */
public interface ApplogProvider extends LoginBaseType {
    void eventPayPurchase(String itemType, String itemName, String itemId, int itemCount, String payChannel, boolean success, float amount);

    void onEventOnLineTimeNum(int time);
}
