/*
 * Contract for revenue reporting, with an init hook, a combined ad and purchase revenue report,
 * and an ad revenue report carrying currency and format.
 */
package com.common.route.report;

import router.LoginBaseType;

public interface ReportAppPurchaseProvider extends LoginBaseType {
    void init();

    //上报广告与支付收益
    void reportAdsAndPayRevenue(float revenueAdYawee);

    void reportAdsRevenue(float precision, int valueMicros, String currencyCode, String adFormat,
                          int precisionType);
}
