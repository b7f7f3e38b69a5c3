/*
 * Hands a bid banner's request result to the controller's banner executor as a
 * BannerBidCallbackTask, so the follow-up runs there and not on the calling thread.
 */
package com.ads.controllers;

import com.ads.adapters.BidAdapter;

class BannerBidListener implements BidAdapter.BannerCallbackListener {
    final DAUWaterFallController controller;
    final BidAdapter bidAdapter;
    final boolean cacheRequest;

    BannerBidListener(DAUWaterFallController controller, BidAdapter adapter, boolean cacheRequest) {
        this.controller = controller;
        this.bidAdapter = adapter;
        this.cacheRequest = cacheRequest;
    }

    @Override
    public void BannerShowCallBack() {
    }

    @Override
    public void BannerReqCallBack(boolean result) {
        controller.bannerExecutor.execute(new BannerBidCallbackTask(this, result));
    }
}
