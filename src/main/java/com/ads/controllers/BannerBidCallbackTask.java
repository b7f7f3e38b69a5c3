/*
 * Runs a bid banner's load result on the banner executor. Success weighs the bid against the
 * cached banner, failure falls back to the next bidder, and a cache request then retries caching.
 */
package com.ads.controllers;

class BannerBidCallbackTask implements Runnable {

    final boolean success;
    final BannerBidListener listener;

    BannerBidCallbackTask(BannerBidListener listener, boolean result) {
        this.listener = listener;
        this.success = result;
    }

    @Override
    public void run() {
        if (this.success) {
            listener.controller.compareBidBannerPrice(listener.bidAdapter);
        } else {
            listener.controller.trySetBannerSecondBidAdapter(listener.bidAdapter);
        }
        if (listener.cacheRequest) {
            listener.controller.cacheBannerAdTask.tryCacheBidBanner();
        }
    }
}
