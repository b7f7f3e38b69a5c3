// Stand-in for AppLovin MAX's ad review listener (an AAR): the creative id of an ad.
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
