package com.jh.report;

import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;

/**
 * Prices of a mediation network's child placements: the bidding round's prices are kept per
 * placement when its ad shows, and each impression's price is reported with them.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final HashMap<String, double[]> biddingPrices = new HashMap<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBiddingPrice(String pid, Double adPrice, double losePrice, int losePlat) {
        if (pid != null) {
            biddingPrices.put(pid, new double[]{adPrice == null ? 0 : adPrice, losePrice, losePlat});
        }
    }

    public void reportPrice(String pid, String price, String adUnitId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        map.put("unitId", adUnitId);
        map.put("price", price);
        double[] bidding;
        synchronized (this) {
            bidding = pid == null ? null : biddingPrices.get(pid);
        }
        if (bidding != null) {
            map.put("bidPrice", bidding[0]);
            map.put("losePrice", bidding[1]);
            map.put("losePlat", (int) bidding[2]);
        }
        StatisticHelper.trackEvent("ad_child_price", map, 1);
    }

    /** The creative of a child placement's ad; the child networks report none here. */
    public String getCreativeId(String pid) {
        return "";
    }
}
