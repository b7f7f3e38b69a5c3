package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * The fixed orders of the pay platform, one map per order.
 */
public interface GetFixOrdersByPlatCallback {
    void getFixOrdersByPlatCallback(List<Map<String, String>> orders);
}
