package adlistener;

import com.ads.adapters.BidAdapter;

/** How a banner adapter tells its controller about its ad. */
public interface AdListener2 {
    void onReceiveAdSuccess(BidAdapter adapter);

    void onReceiveAdFailed(BidAdapter adapter, String error);

    void onBidPrice(BidAdapter adapter);

    void onShowAd(BidAdapter adapter);

    void onClickAd(BidAdapter adapter);

    void onCloseAd(BidAdapter adapter);
}
