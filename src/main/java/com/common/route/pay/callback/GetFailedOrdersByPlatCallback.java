package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * The failed orders of the pay platform, one map per order.
 */
public interface GetFailedOrdersByPlatCallback {
    void getFailedOrdersByPlatCallback(List<Map<String, String>> orders);
}
