/*
 * Handles one banner load result on the banner executor and decides which banner becomes
 * cacheBannerAdapter. On success the loaded waterfall banner is weighed against the bid winner,
 * and the higher price is cached or the winner is requested for real; a pending show is then
 * served at once. On failure it falls back to a loaded bid banner, restarts the pass when the
 * platform list is spent, or moves on to the next platform.
 */
package com.ads.controllers;

import java.util.concurrent.TimeUnit;

class CacheBannerReqTask implements Runnable {

    final boolean success;
    final CacheBannerListener listener;

    CacheBannerReqTask(CacheBannerListener listener, boolean result) {
        this.listener = listener;
        this.success = result;
    }

    @Override
    public void run() {
        // A bidding adapter also gets this listener when it is shown from the cache, and its
        // results are dropped here so they are not counted as waterfall results.
        if (listener.adapter.isBidding()) {
            return;
        }
        if (success) {
            listener.task.controller.reportRotaRequestAd();
            listener.task.controller.reportRotaRequestAdSuccess(listener.task.startTime);
            listener.task.failCount = 0;
            if (listener.task.controller.isBannerBidWin(listener.adapter)) {
                if (listener.task.controller.isCacheNonIntegratedBidBanner) {//先缓存瀑布流banner，再真实请求竞胜的bid banner
                    listener.task.controller.cacheBannerAdapter = listener.adapter;
                    listener.task.controller.realRequestBannerBid(listener.task.controller.getBidWinAdapter(), false);
                } else {//竞胜的bid banner已加载
                    listener.task.controller.cacheBannerAdapter = listener.task.controller.getBidWinAdapter();
                }
            } else {//瀑布流banner竞胜
                // The waterfall banner outbid a loaded bid banner. Its price is saved as the
                // winner price, the bid is marked lost, and clearing isStartRequestBid lets the
                // next bannerRequestTask start a new bid round.
                if (listener.task.isBidBannerLoad()) {
                    listener.task.controller.saveWinnerPrice(listener.adapter.getAdPrice());
                    listener.task.controller.setBidFalse();
                    if (listener.task.controller.isCacheNonIntegratedBidBanner) {
                        listener.task.controller.isStartRequestBid = false;
                    }
                }
                listener.task.controller.cacheBannerAdapter = listener.adapter;
            }
            listener.task.tryShowBanner();
        } else {
            if ((listener.task.isShowBanner() || listener.task.adPlatConfigs.size() == 0)//正在展示或已遍历完，且bid banner可用
                    && listener.task.isBidBannerLoad()) {
                if (listener.task.controller.isCacheNonIntegratedBidBanner) {//真实请求竞胜的bid banner
                    // cacheRequest is true because nothing from the waterfall is cached, so the
                    // bid's own outcome must fill the cache or fail it.
                    listener.task.controller.realRequestBannerBid(listener.task.controller.getBidWinAdapter(), true);
                } else {//竞胜的bid banner已加载
                    listener.task.controller.reportRotaRequestAd();
                    listener.task.controller.reportRotaRequestAdSuccess(listener.task.startTime);
                    listener.task.failCount = 0;
                    listener.task.controller.cacheBannerAdapter = listener.task.controller.getBidWinAdapter();
                    listener.task.tryShowBanner();
                }
                return;
            }
            if (listener.task.adPlatConfigs.size() == 0) {//已经遍历完了
                listener.task.controller.reportRotaRequestAd();
                listener.task.controller.reportRotaRequestAdFail(listener.task.startTime);
                listener.task.failCount++;
                // The first two consecutive failed passes restart at once. From the third on
                // (failCount 3, 4, …) the restart waits the adapter's banner fail time.
                if (listener.task.failCount < 3) {
                    listener.task.bannerRequestTask.run();
                } else {
                    listener.task.controller.bannerExecutor.schedule(listener.task.bannerRequestTask, listener.task.controller.getBannerFailTime(listener.adapter), TimeUnit.MILLISECONDS);
                }
                listener.task.controller.notifyReceiveAdFailed("No Ad Loaded 请求超时");
            } else {//没遍历完，继续向下请求
                listener.task.controller.cacheBannerAdTask.run();
            }
        }
    }
}
