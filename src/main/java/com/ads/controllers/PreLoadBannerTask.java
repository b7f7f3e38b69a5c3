/*
 * On a banner show, caches the next banner and arms the refresh timer.
 */
package com.ads.controllers;

class PreLoadBannerTask implements Runnable {

    final CacheBannerListener listener;

    PreLoadBannerTask(CacheBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.task.showPreLoadBanner(listener.adapter);
    }
}
