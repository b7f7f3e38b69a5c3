/*
 * Listens to an adapter started by CacheBannerTask. Request results go to the banner executor as
 * CacheBannerReqTask, and show events go as PreLoadBannerTask, which preloads the next banner.
 */
package com.ads.controllers;

import com.ads.adapters.BidAdapter;

class CacheBannerListener implements BidAdapter.BannerCallbackListener {

    final DAUWaterFallController.CacheBannerTask task;
    final BidAdapter adapter;

    CacheBannerListener(DAUWaterFallController.CacheBannerTask task, BidAdapter adapter) {
        this.task = task;
        this.adapter = adapter;
    }

    @Override
    public void BannerShowCallBack() {
        task.controller.bannerExecutor.execute(new PreLoadBannerTask(this));
    }

    @Override
    public void BannerReqCallBack(boolean result) {
        task.controller.bannerExecutor.execute(new CacheBannerReqTask(this, result));
    }
}
