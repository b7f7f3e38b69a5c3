package com.jh.report;

import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The prices of a mediated fill: what it won at, the price and network it beat (kept when it
 * shows), and the price its network reports for the impression.
 */
public class BiddingReportManager {
    private static final BiddingReportManager INSTANCE = new BiddingReportManager();
    private final Map<String, double[]> biddingPrices = new HashMap<>();

    public static BiddingReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBiddingPrice(String pid, double adPrice, double losePrice, int losePlat) {
        biddingPrices.put(String.valueOf(pid), new double[]{adPrice, losePrice, losePlat});
    }

    public void reportPrice(String pid, String price, String unitId) {
        double[] saved;
        synchronized (this) {
            saved = biddingPrices.get(String.valueOf(pid));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        map.put("unitId", unitId);
        map.put("price", price);
        if (saved != null) {
            map.put("bidPrice", saved[0]);
            map.put("losePrice", saved[1]);
            map.put("losePlat", (int) saved[2]);
        }
        StatisticHelper.trackEvent("ad_child_price", map, 1);
    }
}
