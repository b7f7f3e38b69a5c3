package com.utils;

import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.common.route.report.ReportAppPurchaseProvider;

/**
 * The revenue report of the app: keeps the user's running revenue, from ads alone and from ads and
 * purchases together, across starts.
 */
public class PurchaseRevenueReport implements ReportAppPurchaseProvider {
    private static final String TAG = "COM-PurchaseRevenueReport";
    private static final String KEY_ADS = "revenue_report_ads_total";
    private static final String KEY_ALL = "revenue_report_total";

    private double adsTotal;
    private double total;

    @Override
    public void init() {
        adsTotal = StringCodec.toDouble(SharedPreferencesUtil.getInstance().getString(KEY_ADS, "0"), 0);
        total = StringCodec.toDouble(SharedPreferencesUtil.getInstance().getString(KEY_ALL, "0"), 0);
    }

    /** A purchase's revenue. */
    @Override
    public void reportAdsAndPayRevenue(float revenue) {
        add(0, revenue);
    }

    /** An ad's revenue, with the ad's platform, place and class, and how precise the revenue is. */
    @Override
    public void reportAdsRevenue(float revenue, int platId, String adzCode, String className, int precisionType) {
        add(revenue, revenue);
    }

    private synchronized void add(double ads, double all) {
        adsTotal += ads;
        total += all;
        SharedPreferencesUtil.getInstance().setString(KEY_ADS, String.valueOf(adsTotal));
        SharedPreferencesUtil.getInstance().setString(KEY_ALL, String.valueOf(total));
        LogUtil.logInfo(TAG, "revenue ads:" + adsTotal + ",all:" + total);
    }
}
