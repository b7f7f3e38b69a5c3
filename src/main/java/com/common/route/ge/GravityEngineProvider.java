/*
 * Declares a pay event in two overloads. The long one adds a count, an item id and extra to the
 * short one's five arguments.
 */
package com.common.route.ge;

import router.LoginBaseType;

/**
 * Pay events for the GravityEngine analytics.
 */
public interface GravityEngineProvider extends LoginBaseType {
    void onPayEvent(int amount, String currency, String orderId, String itemName, String payType, int count, String itemId, String extra);

    void onPayEvent(int amount, String currency, String orderId, String itemName, String payType);
}
