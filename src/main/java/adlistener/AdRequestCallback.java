package adlistener;

import com.ads.adapters.BidAdapter;

/** How an interstitial adapter tells its controller about its ad. */
public interface AdRequestCallback {
    void onReceiveAdSuccess(BidAdapter adapter);

    void onReceiveAdFailed(BidAdapter adapter, String error);

    void onBidPrice(BidAdapter adapter);

    void onShowAd(BidAdapter adapter);

    void onClickAd(BidAdapter adapter);

    void onCloseAd(BidAdapter adapter);
}
