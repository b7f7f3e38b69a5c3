package com.ads.adapters;

import com.applovin.mediation.MaxAd;
import com.jh.utils.IrsReportHelper;

import adconfig.AdConfig2;

/** The id that a MAX ad's prices are reported under: the placement of the network that filled it. */
public class ReportPidUtils {
    public static String getReportPid(MaxAd ad, AdConfig2 slotConfig, boolean bidding) {
        return IrsReportHelper.getInstance().getMaxBiddingReportPid(ad.getNetworkName(), ad.getNetworkPlacement(),
                slotConfig, ad.getAdUnitId(), bidding);
    }
}
