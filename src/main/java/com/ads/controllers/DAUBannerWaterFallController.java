/*
 * Runs a banner ad waterfall on a scheduled executor with two rotation tasks, one over the main
 * platform configs and one over the "out" configs. Each task picks a platform by priority and
 * weighted random choice and tries adapters until one starts a request. Adapter callbacks then
 * either end that rotation or resume it with the remaining configs. When no rotation, bid, pending
 * request or cached banner is left, loading is retried with exponential backoff. Showing runs on
 * mHandler: the best cached adapter is shown, and the next load and the next show are posted as
 * delayed runnables.
 */
package com.ads.controllers;

import android.content.Context;
import android.view.View;

import com.common.common.utils.StringCodec;
import com.ads.adapters.BidAdapter;
import com.jh.utils.AdUtils;
import com.jh.utils.NetworkUtil;
import com.jh.utils.NumUtil;
import com.jh.utils.PriceUtils;
import com.utils.AdsBidType;

import adconfig.AdzConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUBannerWaterFallController extends BaseBannerController {

    // 横幅展示加载间隔 3 秒
    private final long SHOW_LOAD_DELAY_TIME = 3000;

    // admob 延迟 2 秒调取展示
    private final long ADMOB_DELAY_LAUNCH_SHOW_TIME = 2000;

    // 全部请求失败的次数
    private long allRequestFailCount = 0;

    /**
     * True while LoadRunnable is posted and has not run yet; it stops checkBannerAllRequestFail
     * from posting a second backoff reload on top of it.
     */
    private volatile boolean hasPostLoadRunnable = false;

    /**
     * Set true when a rotation is scheduled and false when it runs out of configs, finds a fresh
     * cache, or a callback reports a suitable price; isBannerRotationRequestEnd reads these flags.
     */
    private volatile boolean isWFBannerRequesting = false;
    private volatile boolean isOutWFBannerRequesting = false;

    private ScheduledExecutorService bannerWFRequestUtil = null;
    private WaterFallRequestTask bannerWFRequestTask = null;
    private WaterFallRequestTask bannerOutWFRequestTask = null;

    /**
     * Stays SHOW after a show attempt that found nothing to show, so checkNeedShowBanner knows to
     * try again.
     */
    private BannerRequestStatus bannerRequestStatus = BannerRequestStatus.LOAD;

    /**
     * Kept so a pending AdMob refresh post can be cancelled before a new one is posted.
     */
    private Runnable delayPutRefreshBannerRunnable = null;

    /**
     * Each pass works on its own copy of the config list and removes one config per run() call, so
     * a pass moves down the list and ends when the copy is empty.
     */
    class WaterFallRequestTask implements Runnable {
        private List<AdzConfig> adPlatDistribConfigs = null;
        private boolean isOutAdsTask = false;

        public WaterFallRequestTask(boolean isOutAdsTask) {
            this.isOutAdsTask = isOutAdsTask;
            setDefault();
        }

        @Override
        public void run() {
            // A null result means no config with a known adapter class remains, so this pass is
            // over and the all-fail backoff check runs.
            AdapterRequest adapterRequest = getAdpaterRotate(adPlatDistribConfigs);
            if (adapterRequest == null) {
                setWfRotaRequestStatus(isOutAdsTask, false);
                checkBannerAllRequestFail();
                return;
            }

            AdzConfig platAdapterConfig = adapterRequest.getAdPlatConfig();
            final int adPlatId = platAdapterConfig.platId;

            // A cached adapter for this platform that has not hit its max cache time ends the
            // rotation without requesting again.
            BidAdapter cache = cacheBannerAdapters.get(adPlatId);
            if (cache != null && !cache.isReachMaxCacheTime()) {
                setWfRotaRequestStatus(isOutAdsTask, false);
                return;
            }

            // A skipped config was already removed from the list, so calling run() again tries the
            // next one; the recursion depth is bounded by the list size.
            if (!canRequestWFBanner(adapterRequest)) {
                run();
                return;
            }

            // A cached adapter that can neither be shown nor cache-loaded is dropped so the new
            // request can replace it.
            if (cache != null && !cache.canShowOrCacheLoad()) {
                cacheBannerAdapters.remove(adPlatId);
            }

            // With no network, only offline configs may go on to a request.
            if (NetworkUtil.getInstance().isStopRequestWithNoNet() && !isOfflineAdPlatDistribConfig(adapterRequest.getAdPlatConfig())) {
                run();
                return;
            }

            BidAdapter adapter = checkLoadAdapter(showBannerAdapter, getDAUAdsAdapter(adapterRequest.getAdpaterClass(), platAdapterConfig));
            if (adapter == null) {
                run();
                return;
            }
            // skipOutTime is in seconds; for example 2.5 becomes 2500 ms, and 3000 is passed as
            // the default.
            adapter.setReqOutTime(StringCodec.toIntOrDefault(config.skipOutTime * 1000.0, 3000));
            // Registered before handle() so canRequestWFBanner and isRequestAndLoadBannerEmpty see
            // it as in flight; it is unregistered if the start fails.
            requestBannerPlatIdAdapters.put(adapter.getAdPlatId(), adapter);
            // 启动adapter 如果返回启动是false 则直接进行下一次请求
            boolean isRequestSuccess = adapter.handle(0);
            // Once a request starts, this pass stops here and waits for notifyWFReqCallBack or
            // notifyOutWFReqCallBack to end it or resume it.
            if (isRequestSuccess) {
                adapter.setNumCount(0); // 成功的话 就设置为0
            } else {
                requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
                run();
            }

        }

        /**
         * Copies the config list so that removals during rotation leave config untouched; the list
         * is synchronized because the rotation removes from it.
         */
        public void setDefault() {
            if (isOutAdsTask) {
                adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdzConfig>(config.outAdPlatDistribConfigs));
            } else {
                adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdzConfig>(config.adPlatDistribConfigs));
            }
        }
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // Must run before any load method, because the tasks and the executor are null until this
        // point.
        bannerWFRequestTask = new WaterFallRequestTask(false);
        bannerOutWFRequestTask = new WaterFallRequestTask(true);
        bannerWFRequestUtil = ThreadUtil.ThreadPools.newScheduledExecutor("ad-gpBid-bannerWater");
    }

    public void startRequestBid() {
        setBidConfig();
        setRequestBid();
    }

    /**
     * The out rotation starts after 500 ms, the main one after undertake_banner_request_interval
     * plus 500 ms, and bidding starts at once.
     */
    protected void loadBanner() {
        loadOutWfBanner();
        loadWfBanner();
        startRequestBid();
    }

    private void loadWfBanner() {
        // The flag is set before scheduling, so a second call during the delay returns here
        // instead of starting a second pass.
        if (isWFBannerRequesting) {
            return;
        }
        setWfRotaRequestStatus(false, true);
        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                bannerWFRequestTask.setDefault();
                bannerWFRequestTask.run();
            }
        }, undertake_banner_request_interval + 500, TimeUnit.MILLISECONDS);
    }

    private void loadOutWfBanner() {
        if (isOutWFBannerRequesting) {
            return;
        }
        setWfRotaRequestStatus(true, true);
        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                bannerOutWFRequestTask.setDefault();
                bannerOutWFRequestTask.run();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    protected abstract void notifyReceiveAdFailed(String code);

    /**
     * When the price is not suitable, the task resumes without setDefault, so it carries on with
     * the configs it has not tried yet.
     */
    protected void notifyOutWFReqCallBack(boolean isInterSuitabledPrice) {
        if (isInterSuitabledPrice) {
            setWfRotaRequestStatus(true, false);
        } else {
            bannerWFRequestUtil.execute(bannerOutWFRequestTask);
        }
    }

    protected void notifyWFReqCallBack(boolean isInterSuitabledPrice) {
        if (isInterSuitabledPrice) {
            setWfRotaRequestStatus(false, false);
        } else {
            bannerWFRequestUtil.execute(bannerWFRequestTask);
        }
    }

    public void close() {
        setBannerRequestStatus(BannerRequestStatus.LOAD);
        removeShowCacheBannerRunnable();
    }

    /**
     * Lets a subclass reset the backoff, which is otherwise only ever increased.
     */
    protected void setAllRequestFailCount(long allRequestFailCount) {
        this.allRequestFailCount = allRequestFailCount;
    }

    protected void setBannerRequestStatus(BannerRequestStatus bannerRequestStatus) {
        this.bannerRequestStatus = bannerRequestStatus;
    }

    // 所有请求结束且没有请求中和缓存的广告时，按失败次数指数延迟重新加载
    @Override
    protected void checkBannerAllRequestFail() {
        // The backoff doubles with each failure: counts 1, 2 and 3 give 2000, 4000 and 8000 ms.
        if (!hasPostLoadRunnable && isBannerRotationRequestEnd()) {
            if (isRequestAndLoadBannerEmpty()) {
                allRequestFailCount++;
                double delay = Math.pow(2, allRequestFailCount) * 1000;
                putBannerAllRequestFailLoadRunnable((long) delay);
            }
        }
    }

    /**
     * For AdMob the refresh is posted 2000 ms late with 2000 ms less delay. With a 30000 ms
     * refresh time, the show is posted at 2000 ms with a 28000 ms delay, so it still lands 30000
     * ms after the show.
     */
    private void delayPutRefreshBannerRunnable(final BidAdapter adapter) {
        if (delayPutRefreshBannerRunnable != null) {
            mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
        }
        delayPutRefreshBannerRunnable = new Runnable() {
            @Override
            public void run() {
                putRefreshBannerRunnable(getRefreshTime(adapter) - ADMOB_DELAY_LAUNCH_SHOW_TIME);
            }
        };
        mHandler.postDelayed(delayPutRefreshBannerRunnable, ADMOB_DELAY_LAUNCH_SHOW_TIME);
    }

    /**
     * The status is set to SHOW first and reset to LOAD only after a cached adapter is actually
     * shown.
     */
    protected void showCacheBanner() {
        setBannerRequestStatus(BannerRequestStatus.SHOW);
        reportRotaRequestAd();

        if (cacheBannerAdapters.isEmpty()) {
            reportRotaRequestAdFail(System.currentTimeMillis());
            return;
        }

        BidAdapter cacheAdapter = getTryShowBestPriceCacheBanner();
        if (cacheAdapter != null) {
            setSelectBannerShowAdapter(cacheAdapter);
            setBannerRequestStatus(BannerRequestStatus.LOAD);
            // Taken out of the cache so it cannot be shown twice, which leaves room for the next
            // load to fill it.
            cacheBannerAdapters.remove(cacheAdapter.getAdPlatId());

            reportRotaRequestAdSuccess();
            if (cacheAdapter.isBidding()) {
                cacheAdapter.notifyBidPriceHeigh();
                // The bid banner is out of the store, so the slot is ready for the next bid round.
                setBidFalse();
            }
            cacheAdapter.switchRootView(getBannerRootView());
            cacheAdapter.startShowAd();
            // The next load is posted 3 s after the show, and it replaces any pending backoff
            // reload.
            putBannerShowLoadRunnable();
            if (AdUtils.isAdmobBannerRealPlatId(cacheAdapter.getAdPlatId())) {
                delayPutRefreshBannerRunnable(cacheAdapter);
            } else {
                putRefreshBannerRunnable(getRefreshTime(cacheAdapter));
            }
        } else {
            reportRotaRequestAdFail(System.currentTimeMillis());
        }
    }

    /**
     * Returns null unless a subclass overrides it, and switchRootView receives that value.
     */
    protected View getBannerRootView() {
        return null;
    }

    /**
     * Shows only when an earlier show attempt left the status at SHOW, and cancels any pending
     * show first so two cannot overlap.
     */
    protected void checkNeedShowBanner() {
        if(bannerRequestStatus == BannerRequestStatus.SHOW) {
            removeShowCacheBannerRunnable();
            showCacheBanner();
        }
    }

    // 获取广告adapater
    @Override
    public abstract BidAdapter newDAUAdsdapter(Class<?> clsName, AdzConfig adzConfig);

    private boolean isBannerRotationRequestEnd() {
        // Also counts the bid request flag, so backoff waits for bidding to finish as well.
        return !isWFBannerRequesting && !isBidBannerRequesting && !isOutWFBannerRequesting;
    }

    private boolean isRequestAndLoadBannerEmpty() {
        return requestBannerPlatIdAdapters.isEmpty() && cacheBannerAdapters.isEmpty();
    }

    public boolean canBannerReqInter(AdzConfig configs, String adzId) {
        boolean canReqInterAd = PriceUtils.getInstance().canReqInterAd(configs.platId,
                0,
                adzId, (int) configs.reqInter);
        return canReqInterAd;
    }

    /**
     * Checks run in this order, and a skip count is used up only when all earlier checks pass.
     */
    private boolean canRequestWFBanner(AdapterRequest adapterRequest) {
        AdzConfig adzConfig = adapterRequest.getAdPlatConfig();
        final int platId = adzConfig.platId;

        if (requestBannerPlatIdAdapters.containsKey(platId)) {
            return false;
        }

        if (isSkipShowWfAdapter(adapterRequest)) {
            return false;
        }

        if (!canBannerReqInter(adzConfig, config.adzId)) {
            return false;
        }

        if (!NumUtil.getInstance().canReqMaxNum(config, adzConfig.timesLimit, platId)) {
            return false;
        }

        Integer skipCount = requestSkipCount.get(platId);
        if (skipCount != null && skipCount > 0) {
            // Each skipped turn lowers the count by one; for example 2 becomes 1 and the request
            // is skipped, then 1 becomes 0 and is skipped, and the next turn passes.
            skipCount = Math.max(0, skipCount - 1);
            requestSkipCount.put(platId, skipCount);
            return false;
        }
        return true;
    }

    // 当前展示的非竞价 adapter 不可再缓存加载、与请求的平台相同且未到刷新时间时跳过
    private boolean isSkipShowWfAdapter(AdapterRequest adapterRequest) {
        // For example, with a 30000 ms refresh time and a banner on the same real platform shown
        // 10000 ms ago, the request is skipped.
        if (showBannerAdapter == null) {
            return false;
        }
        return !showBannerAdapter.isBidding()
                && !showBannerAdapter.canShowOrCacheLoad()
                && AdUtils.getRealPlatId(showBannerAdapter.getAdPlatId()) == AdUtils.getRealPlatId(adapterRequest.getAdPlatConfig().platId)
                && System.currentTimeMillis() - showBannerAdapter.getShowBannerTime() < getRefreshTime(showBannerAdapter);
    }

    private void setWfRotaRequestStatus(boolean isOut, boolean requestStatus) {
        if (isOut) {
            isOutWFBannerRequesting = requestStatus;
        } else {
            isWFBannerRequesting = requestStatus;
        }
    }

    private AdapterRequest getAdpaterRotate(List<AdzConfig> list) {
        AdzConfig rotaPlatConfig = getRotaPlatConfig(list);
        return getPlatAdapterConfig(list, rotaPlatConfig);
    }

    /*
     * 取最高优先级（priority 最小）的配置，同优先级按 percent 权重随机选择
     */
    private AdzConfig getRotaPlatConfig(List<AdzConfig> list) {
        AdzConfig platConfig = null;
        if (list != null && list.size() != 0) {
            if (list.size() == 1) {
                platConfig = list.get(0);
            } else if (list.size() > 1) {
                // Only the lowest priority value competes; configs with higher values stay in the
                // list for later calls.
                int priority = list.get(0).priority;
                int weightSum = 0;
                List<AdzConfig> activeList = new ArrayList<AdzConfig>();
                activeList.add(list.get(0));
                // Weights are percent times 100, truncated to int; for example 0.3 and 0.7 give 30
                // and 70 out of 100.
                weightSum = new Double(list.get(0).percent * 100).intValue();
                for (int i = 1; i < list.size(); i++) {
                    int activeP = list.get(i).priority;
                    if (activeP < priority) {
                        activeList.clear();
                        activeList.add(list.get(i));
                        weightSum = new Double(list.get(i).percent * 100).intValue();
                        priority = activeP;
                    } else {
                        if (activeP == priority) {
                            activeList.add(list.get(i));
                            weightSum += new Double(list.get(i).percent * 100).intValue();
                        }
                    }
                }

                if (activeList.size() == 1) {
                    platConfig = activeList.get(0);
                } else if (activeList.size() > 1) {
                    // A seed from 0 to 29 picks the first config and a seed from 30 to 99 picks
                    // the second; if the seed is never below the running sum, the last config is
                    // kept.
                    int seed = new Random().nextInt(weightSum);
                    int weight = 0;
                    for (int i = 0; i < activeList.size(); i++) {
                        platConfig = activeList.get(i);
                        weight += new Double(platConfig.percent * 100).intValue();
                        if (seed < weight) {
                            break;
                        }
                    }
                }
                activeList.clear();
            }
        }
        return platConfig;
    }

    private AdapterRequest getPlatAdapterConfig(List<AdzConfig> list, AdzConfig platConfig) {
        AdapterRequest adapterRequest = null;
        if (platConfig != null) {
            Class<?> clsName = getAdapterClass(platConfig.platId);
            if (clsName != null) {
                adapterRequest = new AdapterRequest(clsName, platConfig);
                // The config is removed whether or not its class is found, which keeps the
                // rotation moving forward and keeps it from picking the same config again.
                list.remove(platConfig);
            } else {
                list.remove(platConfig);
                if (list.size() > 0) {
                    // With no adapter class for this platform, the rotation goes on to the
                    // remaining configs.
                    adapterRequest = getAdpaterRotate(list);
                }
            }

        }
        return adapterRequest;
    }

    private void putBannerAllRequestFailLoadRunnable(long delayTime) {
        hasPostLoadRunnable = true;
        // Existing posts of LoadRunnable are not removed here; hasPostLoadRunnable already keeps a
        // second one from being added.
        mHandler.postDelayed(LoadRunnable, delayTime);
    }

    private void putBannerShowLoadRunnable() {
        mHandler.removeCallbacks(LoadRunnable);
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable, SHOW_LOAD_DELAY_TIME);
    }

    private void putRefreshBannerRunnable(long refreshTime) {
        removeShowCacheBannerRunnable();
        // Removing the pending show first means only one show is ever queued.
        mHandler.postDelayed(showCacheBannerRunnable, refreshTime);
    }

    // 移除显示加载广告任务
    private void removeShowCacheBannerRunnable() {
        log("removeShowCacheBannerRunnable");
        if (delayPutRefreshBannerRunnable != null) {
            mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
        }
        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

    private Runnable LoadRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before loading so the failure check of the new round can post another
            // reload.
            hasPostLoadRunnable = false;
            loadBanner();
        }
    };

    private Runnable showCacheBannerRunnable = new Runnable() {
        @Override
        public void run() {
            showCacheBanner();
        }
    };

    enum BannerRequestStatus {
        LOAD,
        SHOW; // 横幅展示加载广告中

        /**
         * An overload, not an override of Object.equals, so it compares ordinals with an
         * AdsBidType.
         */
        public boolean equals(AdsBidType type) {
            return ordinal() == type.ordinal();
        }
    }

    /**
     * Pairs the adapter class chosen for a platform with the config it was picked from.
     */
    class AdapterRequest {
        Class adapterClass;
        AdzConfig platConfig;

        public AdapterRequest(Class<?> adpaterClass, AdzConfig platConfig) {
            this.adapterClass = adpaterClass;
            this.platConfig = platConfig;
        }


        public AdzConfig getAdPlatConfig() {
            return platConfig;
        }

        public void setAdPlatConfig(AdzConfig platConfig) {
            this.platConfig = platConfig;
        }

        public Class<?> getAdpaterClass() {
            return adapterClass;
        }

        public void setAdpaterClass(Class<?> adapterClass) {
            this.adapterClass = adapterClass;
        }
    }

    /**
     * The body is empty, so log calls do nothing.
     */
    private void log(String msg) {
    }
}
