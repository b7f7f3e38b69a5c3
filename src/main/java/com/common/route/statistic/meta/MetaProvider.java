package com.common.route.statistic.meta;

import router.LoginBaseType;

/**
 * Route interface for Meta event reporting.
 */
public interface MetaProvider extends LoginBaseType {

    String TAG = "COM-MetaProvider";

    /**
     * Initialize Meta events
     */
    void meteInit();

    /**
     * Report ad revenue to Meta
     */
    void logEvent(double revenueAdYawee);
}
