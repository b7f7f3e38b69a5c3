// Stand-in for AppLovin MAX's revenue listener (an AAR): the revenue of an ad shown.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
