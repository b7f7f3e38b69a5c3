/*
 * A video adapter reports to its controller through these calls: load, bid price, show, click,
 * close, show failure, completion and reward, each naming the adapter.
 */
package adlistener;

import com.ads.adapters.BidAdapter;

/** How a video adapter tells its controller about its ad. */
public interface AdCallback {
    void onReceiveAdSuccess(BidAdapter adapter);

    void onReceiveAdFailed(BidAdapter adapter, String error);

    void onBidPrice(BidAdapter adapter);

    void onShowAd(BidAdapter adapter);

    void onClickAd(BidAdapter adapter);

    void onCloseAd(BidAdapter adapter);

    void onShowAdFailed(BidAdapter adapter, String error);

    void onVideoCompleted(BidAdapter adapter);

    void onVideoRewarded(BidAdapter adapter, String rewardName);
}
