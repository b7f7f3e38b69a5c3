/*
 * Loads ads for one slot by combining a bidding round with a priority-weighted waterfall of
 * configured platforms. For non-banner slots, startRequestAd runs a fresh WaterFallTask on its own
 * executor. Each run takes one platform off a copy of the config list and skips it if interval,
 * count or memory limits block it. It then loads the bid winner when that pays more, or starts the
 * platform's adapter, and the listener re-queues the task after a failure. Banner slots use
 * CacheBannerTask on bannerExecutor to keep one banner cached in cacheBannerAdapter, which
 * showCacheBanner consumes.
 */
package com.ads.controllers;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import adconfig.AdConfig2;
import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;

import com.common.common.utils.StringCodec;
import com.ads.adapters.BaseBannerAdapter;
import com.ads.adapters.BidAdapter;
import com.jh.utils.NetworkUtil;
import com.jh.utils.NumUtil;
import com.jh.utils.PriceUtils;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUWaterFallController extends BaseBidController {

    WaterFallTask waterFallTask;
    private Handler mHandler;
    ScheduledExecutorService waterExecutor;
    private int nativeReqCount; //原生请求次数

    /**
     * Last allowed request time per platform id, read and written by canReqInter. An entry is only
     * refreshed when a request is let through.
     */
    private HashMap<Integer, Long> mReqTime = new HashMap<Integer, Long>();

    private int bannerFailRefreshTime;
    /**
     * When true, banner adapters that report a high-memory banner are skipped by both waterfalls
     * through isHighMemory.
     */
    private boolean isHighMemorySDK = false;


    /**
     * Pairs the adapter class resolved for a platform id with that platform's config;
     * getAdpaterRotate returns one of these per selection.
     */
    class PlatAdapterConfig {
        Class adapterClass;
        AdzConfig platConfig;

        public PlatAdapterConfig(Class<?> c, AdzConfig platConfig) {
            this.adapterClass = c;
            this.platConfig = platConfig;
        }

        public AdzConfig getAdPlatConfig() {
            return platConfig;
        }

        public void setAdPlatConfig(AdzConfig adPlatConfig) {
            this.platConfig = adPlatConfig;
        }

        public Class<?> getAdpaterClass() {
            return adapterClass;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adapterClass = adpaterClass;
        }
    }

    /**
     * One waterfall pass for non-banner slots. Each run selects and starts a single platform, and
     * the request listener re-queues the same task after a failure until adPlatConfigs is empty or
     * the time budget is spent.
     */
    class WaterFallTask implements Runnable {

        /**
         * Working copy of the configured platforms. Every selection is removed from it, so each
         * platform is tried at most once per pass.
         */
        List adPlatConfigs;
        /**
         * Whole-pass time budget in ms, measured from startTime. It can grow when a platform's own
         * timeout is long.
         */
        int requestOutTime;
        /**
         * Per-platform timeout in ms, used unless the adapter's rotation timeout is longer.
         */
        int skipOutTime;
        /**
         * Adapters started in this pass. While it is 0 the next run restarts the clock.
         */
        int requestCount = 0;
        long startTime = System.currentTimeMillis();

        private int reqCount;

        public WaterFallTask() {
            setDefault();
        }

        private void setDefault() {
            AdConfig2 adConfig = config;
            if (adConfig == null) {
                return;
            }
            // 配置下来的平台。
            adPlatConfigs = Collections.synchronizedList(
                    new ArrayList(adConfig.adPlatDistribConfigs));
            // 请求超时时间。
            requestOutTime = (int) (adConfig.reqOutTime * 1000d);
            // Config times are in seconds and are converted to ms here, so reqOutTime 2.5 becomes
            // 2500.
            skipOutTime = (int) (adConfig.skipOutTime * 1000d);
            // 如果是跳转时间大于真实超时时间，那么3s给默认。
            if (skipOutTime > requestOutTime) {
                // A per-platform time above the whole budget is replaced by fixed defaults of 9000
                // ms in total and 3000 ms per platform.
                requestOutTime = 9000;
                skipOutTime = 3000;
            }

            requestCount = 0;
        }

        public void setReqCount(int reqCount) {
            this.reqCount = reqCount;
        }

        @Override
        public void run() {
            // Only the first run of a pass starts the clock. Reruns triggered by skips or failures
            // measure against the same startTime.
            if (requestCount == 0) {
                startTime = System.currentTimeMillis();
                lastRequestTime = startTime;
            }
            // Selection already removes the platform from adPlatConfigs, even when the checks
            // below then skip it.
            PlatAdapterConfig selectPlatAdapter = getAdpaterRotate(adPlatConfigs);
            boolean isReqOut = (System.currentTimeMillis() - startTime) > requestOutTime;

            if (NetworkUtil.getInstance().isStopRequestWithNoNet()) {
                // 无网络的情况。
                selectPlatAdapter = null;
            }

            if (isReqOut) {
                // 已经超时了。
                selectPlatAdapter = null;
                reportReqOutAdFail();
            }

            // The pass ends here when there is no platform left, no network, or the budget has run
            // out. A successful bid winner is loaded as the fallback; otherwise the failure is
            // reported.
            if (selectPlatAdapter == null) {
                if (isSuccessBidAd() && getBidWinAdapter() != null) {
                    setReqListener(getBidWinAdapter());
                    loadBidAd();
                } else {
                    // 瀑布流最后都没有请求到广告。
                    if (config.adzType != 1) {
                        if (!NetworkUtil.getInstance().isStopRequestWithNoNet()) {
                            reportRotaRequestAd();
                            reportRotaRequestAdFail(startTime);
                        }
                    }
                    notifyReceiveAdFailed("No Ad Loaded 请求超时");
                }
                return;
            }

            // The skipped platform is already off the list, so this recursion moves to the next
            // one and stops once the list is empty.
            if (!canReqInter(selectPlatAdapter.platConfig)) {
                run();
                return;
            }
            if (!NumUtil.getInstance().canReqMaxNum(config,
                    selectPlatAdapter.platConfig.timesLimit,
                    selectPlatAdapter.platConfig.platId)) {
                // 这个平台超过请求次数上限时为false
                run();
                return;
            }

            // 有适配器。
            BidAdapter adapter = newDAUAdsdapter(selectPlatAdapter.adapterClass,
                    selectPlatAdapter.platConfig);

            // Example: skipOutTime 3000 and an adapter timeout of 5000 give the adapter 5000. If
            // requestOutTime is 8000, which is below 10000, it grows to 13000 and
            // config.reqOutTime becomes 13 after integer division.
            int adRequestOutTime = adapter.getRotaTimeOut();
            if (adRequestOutTime > skipOutTime) {
                // 这里用广告平台设置的值。
                adapter.setReqOutTime(adRequestOutTime);
                // 判断当前的超时时间，是否小于广告平台的值的2倍。
                // 如果小，那么就加上广告平台的值。
                if (requestOutTime < adRequestOutTime * 2) {
                    requestOutTime = requestOutTime + adRequestOutTime;
                    config.reqOutTime = requestOutTime / 1000;
                }

            } else {
                adapter.setReqOutTime(skipOutTime);
            }

            // The count rises before the high-memory check, so a skipped adapter still keeps the
            // next run from resetting startTime.
            requestCount++;
            // Start request ad

            if (isHighMemory(adapter)) {
                run();
                return;
            }

            // 竞价价格更高时直接加载竞价广告。
            if (isBidWin(adapter)) {
                setReqListener(getBidWinAdapter());
                loadBidAd();
            } else {
                setReqListener(adapter);

                // A false return from handle moves straight on to the next platform within this
                // same run.
                if (adapter.handle(reqCount)) {
                    adapter.setNumCount(0);
                } else {
                    run();
                }
            }

        }

        /**
         * Listener for whatever adapter this pass started, whether waterfall or bid winner. A
         * success reports the pass and sets the bid state; a failure either closes the pass or
         * re-queues it.
         */
        private void setReqListener(BidAdapter adapter) {
            adapter.setReaAdListener(new BidAdapter.AdRequestListener() {

                @Override
                public void ShowCallBack() {

                }

                @Override
                public void ReqCallBack(Boolean result) {

                    if (result) {
                        // success
                        if (config != null
                                && config.adzType != 1) {
                            // 上报的是真实请求ad
                            reportRotaRequestAd();
                            getOuter().reportRotaRequestAdSuccess(
                                    startTime);
                        }
                        // Which adapter loaded decides the bid state. A bidding adapter starts the
                        // bid-ad flow; a waterfall adapter makes the bid lose.
                        if (adapter != null && adapter.isBidding()) {
                            onBidAdStarted();
                        } else {
                            setBidFalse();
                        }
                    } else {
                        // fail
                        if (adPlatConfigs != null && adPlatConfigs.size() == 0) {
                            int size = adPlatConfigs.size();
                            // 上报的是真实请求ad
                            if (size == 0) {

                                if (config != null
                                        && config.adzType != 1) {
                                    // 上报的是真实请求ad
                                    reportRotaRequestAd();
                                    getOuter().reportRotaRequestAdFail(startTime);
                                }

                                if (isSuccessBidAd() && getBidWinAdapter() != null){
                                    setReqListener(getOuter().getBidWinAdapter());
                                    loadBidAd();
                                } else {
                                    notifyReceiveAdFailed("No Ad Loaded 请求超时");
                                }

                            }
                        } else {
                            // A newer startRequestAd replaces the executor and task. In that case
                            // the stale task is not re-queued.
                            if (waterExecutor != null && !waterExecutor.isShutdown()
                                    && waterFallTask == WaterFallTask.this) {
                                waterExecutor.execute(WaterFallTask.this);
                            }
                        }
                    }
                }

                @Override
                public void ClickCallBack() {

                }
            });
        }

        final DAUWaterFallController getOuter() {
            return DAUWaterFallController.this;
        }
    }

    protected abstract void notifyReceiveAdFailed(String message);

    /**
     * 从所有能请求的广告提供商中，随机取出一个广告商。
     */
    private PlatAdapterConfig getAdpaterRotate(List<AdzConfig> platformList) {
        // Picks one platform by priority and weight and removes it from platformList. Returns null
        // when the list is empty or no remaining platform has an adapter class.
        AdzConfig platConfig = getRotaPlatConfig(platformList);
        return getPlatAdapterConfig(platformList, platConfig);
    }

    /**
     * 获取可以请求的平台。
     */
    private AdzConfig getRotaPlatConfig(
            List<AdzConfig> platformList) {
        // 按优先级进行分组获取
        AdzConfig platConfig = null;
        // Only the smallest priority value competes. Example: priorities [2,1,1] with percents
        // [0.5,0.3,0.2] keep the last two with total weight 30+20=50, and a random value in [0,50)
        // picks the second platform below 30 and the third otherwise.
        if (platformList == null || platformList.size() == 0) {
            return null;
        } else if (platformList.size() == 1) {
            return platformList.get(0);
        } else if (platformList.size() > 1) {

            List<AdzConfig> temp = new ArrayList<AdzConfig>();
            int requestPriority = platformList.get(0).priority;
            int allWeight = 0;
            temp.add(platformList.get(0));
            // Weights are percent × 100, truncated to int, so 0.255 counts as 25.
            allWeight = new Double(platformList.get(0).percent * 100).intValue();
            for (int i = 1; i < platformList.size(); i++) {
                int priorityTmp = platformList.get(i).priority;
                if (priorityTmp < requestPriority) {
                    requestPriority = priorityTmp;
                    temp.clear();
                    temp.add(platformList.get(i));
                    allWeight = new Double(platformList.get(i).percent * 100)
                            .intValue();
                } else if (priorityTmp == requestPriority) {
                    temp.add(platformList.get(i));
                    allWeight = allWeight + (new Double(
                            platformList.get(i).percent * 100)
                            .intValue());
                }
            }

            if (temp.size() == 1) {
                return temp.get(0);
            } else if (temp.size() > 1) {
                int random = new Random().nextInt(allWeight);
                int weight = 0;
                for (int i = 0; i < temp.size(); i++) {
                    platConfig = temp.get(i);
                    weight += new Double(platConfig.percent * 100)
                            .intValue();
                    if (random < weight) {
                        break;
                    }
                }

            }
            temp.clear();
            return platConfig;
        }
        return null;
    }

    /**
     * Resolves the chosen config to an adapter class, and the config is removed from the list in
     * both branches. When no class exists for its platId, selection is retried on what remains, so
     * one call can drop several configs.
     */
    private PlatAdapterConfig getPlatAdapterConfig(List<AdzConfig> platformList, AdzConfig rotaPlatConfig) {
        PlatAdapterConfig platAdapterConfig = null;
        if (rotaPlatConfig != null) {
            Class<?> c = getAdapterClass(rotaPlatConfig.platId);

            if (c == null) {
                // 这个广告商的版本不存在，选择下一个广告商
                //先移除后，再取一个。
                platformList.remove(rotaPlatConfig);
                if (platformList.size() > 0) {
                    platAdapterConfig = getAdpaterRotate(platformList);
                }
            } else {

                platAdapterConfig = new PlatAdapterConfig(c, rotaPlatConfig);
                // 此处应该去除
                platformList.remove(rotaPlatConfig);
            }
        }
        return platAdapterConfig;
    }

    private double getStartRequestBidAdvanceTime() {
        AdConfig2 adConfig = config;
        if (adConfig == null) {
            return 3;
        }
        double result;
        if (adConfig.adzType == 0) {//给一个横幅处理
            result = StringCodec.toLong(((AdPlatformConfig) adConfig).banRefreshTime)
                    - StringCodec.toLong(((AdPlatformConfig) adConfig).bidAdvanceTime);
            result = Math.max(result, 0);
        } else {
            result = 3;
        }

        return result;
    }

    private void runRequestBid() {
        double advanceTime = getStartRequestBidAdvanceTime();
        if (winnerPrice > 0) {
            notifyBidResult(AdState == STATE_BIDDING_WIN, winnerPrice);
        }

        if (config.adzType == 2) {
            return;
        }
        winnerPrice = 0;
        setBidConfig();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.getInstance().isStopRequestWithNoNet()) {
                    return;
                }
                setRequestBid();
            }
        }, StringCodec.toLong(1000 * advanceTime));
    }

    /**
     * Starts a new banner bid round. It records the start time for bidBannerFailRequest's 3 s
     * window, reports the previous winner price when allowed, and resets that price. Without
     * network it clears isStartRequestBid so the next bannerRequestTask can try again.
     */
    private void runRequestBannerBid() {
        isCacheNonIntegratedBidBanner = false;
        lastcheckBannerRequestCompleteTime = System.currentTimeMillis();
        if (winnerPrice > 0) {
            //上报
            if (canNotifyBidResult()){
                notifyBidResult(AdState == STATE_BIDDING_WIN, winnerPrice);
            }
        }
        winnerPrice = 0;
        setBidConfig();

        if (NetworkUtil.getInstance().isStopRequestWithNoNet()) {
            isStartRequestBid = false;
            return;
        }
        setRequestBid();
    }

    public void saveWinnerPrice(double winnerPrice) {
        this.winnerPrice = winnerPrice;
    }

    /**
     * setBidConfig runs even without network, so the bid configuration is current for the next
     * attempt.
     */
    public void startRequestBid() {
        setBidConfig();
        if (NetworkUtil.getInstance().isStopRequestWithNoNet()) {
            return;
        }
        setRequestBid();
    }

    /** A splash slot's request: its bidders bid first, if it has any, and the waterfall runs when the round is over. */
    protected void startSplashRequest() {
        setBidConfig();
        // Without bidders, or without a network (the waterfall reports that), the waterfall runs alone.
        if (isNoBidConfig() || NetworkUtil.getInstance().isStopRequestWithNoNet()) {
            startRequestAd(0);
        } else {
            startRequestBid();
        }
    }

    /**
     * Banner slots show the cached banner on bannerExecutor and re-arm auto refresh, so
     * createBannerReqTimer must have run first. Other slots replace the executor and the task. The
     * old pass is interrupted, and its listener stops re-queuing because waterFallTask no longer
     * points at it.
     */
    public void startRequestAd(int reqCount) {
        this.nativeReqCount = reqCount;
        // An empty adapter list fails at once, before config is checked.
        if (adapters == null || adapters.size() == 0) {
            notifyReceiveAdFailed("无适配器");
            return;
        }
        AdConfig2 config = this.config;
        if (config == null) {
            return;
        }
        if (config.adzType == 0) {
            // 横幅
            bannerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    cacheBannerAdTask.removeBannerRefreshTask();
                    cacheBannerAdTask.setAutoRefresh(true);
                    showCacheBanner();
                }

            });
        } else {
            if (waterExecutor != null) {
                waterExecutor.shutdownNow();
                waterExecutor = null;
            }
            waterExecutor = ThreadUtil.ThreadPools.newScheduledExecutor("ad-gpBid-water");
            if (waterFallTask != null) {
                waterFallTask = null;
            }
            waterFallTask = new WaterFallTask();
            waterFallTask.setReqCount(reqCount);
            waterExecutor.execute(waterFallTask);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so init must run on a Looper
     * thread, since every later postDelayed of refresh timers lands there.
     */
    @Override
    public void init(Context context) {
        mHandler = new Handler();
        super.init(context);
    }

    @Override
    public abstract BidAdapter newDAUAdsdapter(Class<?> c, AdzConfig adzConfig);

    /**
     * Bid winner against a waterfall adapter; only a strictly higher bid wins, and an equal price
     * goes to the waterfall. Example: bid 1.2, adapter 0.8, stored lose price 0.5 gives true and
     * lose price 0.8. With no successful or priced bid, the adapter's price is saved as
     * winnerPrice.
     */
    protected boolean isBidWin(BidAdapter curAdapter) {

        if (!isSuccessBidAd()) {
            saveWinnerPrice(curAdapter.getAdPrice());
            return false;
        }

        BidAdapter bidWinAdapter = getBidWinAdapter();
        if (bidWinAdapter == null || bidWinAdapter.getAdPrice() <= 0) {
            saveWinnerPrice(curAdapter.getAdPrice());
            return false;
        }

        double bidPrice = bidWinAdapter.getAdPrice();
        int bidPlatId = bidWinAdapter.getAdPlatId();
        double adPrice = curAdapter.getAdPrice();
        int adPlatId = curAdapter.getAdPlatId();
        if (bidPrice > adPrice) {
            // 比较最高的丢包
            if (adPrice > bidWinAdapter.getLosePrice()) {
                bidWinAdapter.setLosePrice(adPrice);
                bidWinAdapter.setLosePlat(adPlatId);
            }
            return true;
        } else {
            AdState = STATE_WATERFALL_WIN;
            if (adapter != null) {
                adapter.setLosePlat(bidPlatId);
                adapter.setLosePrice(bidPrice);
            }
            saveWinnerPrice(adPrice);
            return false;
        }
    }

    /**
     * Filters only for BaseBannerAdapter instances while the high-memory flag is set; every other
     * adapter passes.
     */
    private boolean isHighMemory(BidAdapter adapter) {
        if (isHighMemorySDK && adapter != null && adapter instanceof BaseBannerAdapter) {
            BaseBannerAdapter bannerAdapter = (BaseBannerAdapter) adapter;
            return bannerAdapter.isHighMemoryBanner();
        }
        return false;
    }

    protected View getBannerRootView() {
        return null;
    }

    /**
     * Creates the banner executor and CacheBannerTask on first call only. Banner paths such as
     * startRequestAd, showCacheBanner and loadWfBanner use them unchecked, while
     * checkRequestComplete skips its work if the executor is missing.
     */
    protected void createBannerReqTimer() {
        if (bannerExecutor == null) {
            bannerExecutor = ThreadUtil.ThreadPools.newScheduledExecutor("ad-gpBid-waterFall");
        }

        if (cacheBannerAdTask == null) {
            cacheBannerAdTask = new CacheBannerTask();
        }
    }

    public void setHighMemorySDK(boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
    }

    /**
     * 判断该平台距上次请求是否已超过请求间隔。
     */
    public boolean canReqInter(AdzConfig adzConfig) {
        // Per-platform interval gate. A reqInter below 1 always passes, and so does the first
        // request for a platform. Otherwise it passes only after more than reqInter seconds: with
        // reqInter 10, 12 s gives true and resets the time, while 8 s gives false and keeps the
        // old time.
        int platId = adzConfig.platId;
        double reqInter = adzConfig.reqInter;
        if (reqInter < 1) {
            mReqTime.put(platId, System.currentTimeMillis());
            return true;
        }
        boolean isCanReq = false;
        if (mReqTime.containsKey(platId)) {
            long startTime = mReqTime.get(platId);
            long currentTime = System.currentTimeMillis();
            if ((currentTime - startTime) > (reqInter * 1000)) {
                mReqTime.put(platId, currentTime);
                isCanReq = true;
            }
        } else {
            mReqTime.put(platId, System.currentTimeMillis());
            isCanReq = true;
        }
        return isCanReq;
    }

    private boolean isCacheBanner() {
        return cacheBannerAdapter != null;
    }

    /**
     * Loads and shows the bid winner only if it has a positive price, marking the bid as won and
     * saving that price; otherwise it does nothing.
     */
    private void loadBidAd() {
        BidAdapter bidWinAdapter = getBidWinAdapter();
        if (bidWinAdapter == null || bidWinAdapter.getAdPrice() <= 0) {
            return;
        }
        AdState = STATE_BIDDING_WIN;
        bidWinAdapter.switchRootView(getBannerRootView());
        saveWinnerPrice(bidWinAdapter.getAdPrice());
        setSelectAdapter(bidWinAdapter);
        loadBid();
        showBidAd();
    }

    /**
     * Casts to BaseBannerAdapter, so it is only valid for banner adapters, like getRefreshTime
     * below.
     */
    final int getBannerFailTime(BidAdapter bidAdapter) {
        return ((BaseBannerAdapter) bidAdapter).getBannerFailTime();
    }

    private int getRefreshTime(BidAdapter bidAdapter) {
        return ((BaseBannerAdapter) bidAdapter).getBannerRefreshTime();
    }

    /**
     * A loaded bid banner replaces the cached waterfall banner only if strictly pricier, and the
     * waterfall price becomes its lose price when higher than the stored one. Otherwise the bid
     * banner is marked not loaded and the cached price becomes the winner price.
     */
    private void isBidWinCacheBannerAdapter(BidAdapter adapter) {
        if (cacheBannerAdapter.getAdPrice() < adapter.getAdPrice()) {
            int bidPlatId = cacheBannerAdapter.getAdPlatId();
            double bidPrice = cacheBannerAdapter.getAdPrice();
            if (bidPrice > adapter.getLosePrice()) {
                adapter.setLosePlat(bidPlatId);
                adapter.setLosePrice(bidPrice);
            }
            adapter.setLoadBidBanner(true);
            cacheBannerAdapter = adapter;
        } else {
            adapter.setLoadBidBanner(false);
            saveWinnerPrice(cacheBannerAdapter.getAdPrice());
            setBidFalse();
        }
    }

    /**
     * After a failed bid, a new round starts only if more than 3000 ms have passed since the last
     * one began. Inside that window the flag is cleared, so a later bannerRequestTask retries.
     */
    private void bidBannerFailRequest() {
        if (System.currentTimeMillis() - lastcheckBannerRequestCompleteTime > 3000) {
            runRequestBannerBid();
        } else {
            isStartRequestBid = false;
        }
    }

    /**
     * Like isBidWin, but the bid also needs a loaded bid banner or a pending real request. On a
     * loss the lose platform and price are set on the waterfall adapter itself.
     */
    final boolean isBannerBidWin(BidAdapter bidAdapter) {
        if (!isSuccessBidAd()) {
            saveWinnerPrice(bidAdapter.getAdPrice());
            return false;
        }
        //竞价成功
        BidAdapter bidWinAdapter = getBidWinAdapter();
        if (bidWinAdapter == null || bidWinAdapter.getAdPrice() <= 0) {
            saveWinnerPrice(bidAdapter.getAdPrice());
            return false;
        }

        if (!bidWinAdapter.isLoadBidBanner() && !isCacheNonIntegratedBidBanner) {
            saveWinnerPrice(bidAdapter.getAdPrice());
            return false;
        }

        double bidPrice = bidWinAdapter.getAdPrice();
        int bidPlatId = bidWinAdapter.getAdPlatId();
        double adPrice = bidAdapter.getAdPrice();
        int adPlatId = bidAdapter.getAdPlatId();
        if (bidPrice > adPrice) {
            // 比较最高的丢包
            if (adPrice > bidWinAdapter.getLosePrice()) {
                bidWinAdapter.setLosePrice(adPrice);
                bidWinAdapter.setLosePlat(adPlatId);
            }
            return true;
        } else {
            AdState = STATE_WATERFALL_WIN;
            bidAdapter.setLosePlat(bidPlatId);
            bidAdapter.setLosePrice(bidPrice);
            saveWinnerPrice(adPrice);
            return false;
        }
    }

    /**
     * Called when the bid round completes. The decision runs on bannerExecutor so it is ordered
     * with the banner waterfall's own callbacks.
     */
    @Override
    public void checkRequestComplete() {
        if (bannerExecutor == null) {
            return;
        }
        bannerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cacheBidBanner();
            }
        });
    }

    /**
     * A bidder that loads together with its bid is compared with the cache at once. Otherwise it
     * is requested for real only when it outprices the cached banner, and dropped when it does
     * not. With nothing cached it is flagged for the waterfall to request later. A failed round
     * goes to bidBannerFailRequest.
     */
    private void cacheBidBanner() {

        BidAdapter bidAdapter = getBidWinAdapter();
        if (bidAdapter != null && isSuccessBidAd()) {//bid成功
            if (bidAdapter.isRequestAndLoad()) {
                compareBidBannerPrice(bidAdapter);
            } else {//正常banner
                if (isCacheBanner()) {//有可用banner
                    if (cacheBannerAdapter.getAdPrice() < bidAdapter.getAdPrice()) {//大于可用banner的价格
                        realRequestBannerBid(bidAdapter, false);//请求竞胜banner
                    } else {
                        bidAdapter.setLoadBidBanner(false);
                        saveWinnerPrice(cacheBannerAdapter.getAdPrice());
                        setBidFalse();
                        isStartRequestBid = false;
                    }
                } else {//无可用banner
                    // The flag makes CacheBannerTask and CacheBannerReqTask request this winner
                    // for real once a waterfall result arrives or the pass ends.
                    isCacheNonIntegratedBidBanner = true;//缓存bid竞胜的banner广告
                }
            }
        } else {//bid不成功
            bidBannerFailRequest();
        }
    }

    /**
     * Clearing isStartRequestBid lets the next bannerRequestTask begin another bid round.
     */
    final void compareBidBannerPrice(BidAdapter bidAdapter) {
        //竞价成功
        if (isCacheBanner()) {
            isBidWinCacheBannerAdapter(bidAdapter);
        } else {
            bidAdapter.setLoadBidBanner(true);
        }

        isStartRequestBid = false;
    }

    /**
     * Sends the real request for a bid banner with a fixed 3000 ms timeout, and the result comes
     * back through BannerBidListener. cacheRequest makes the outcome finish with
     * tryCacheBidBanner, which the waterfall needs when it is waiting on this bid to fill the
     * cache.
     */
    final void realRequestBannerBid(BidAdapter curAdapter, boolean cacheRequest) {
        isCacheNonIntegratedBidBanner = false;
        curAdapter.setReqOutTime(3 * 1000);
        BidAdapter.BannerCallbackListener iBannerAdListener = new BannerBidListener(this, curAdapter, cacheRequest);
        curAdapter.setBannerReadAdListener(iBannerAdListener);
        // If handle refuses at once, the listener is detached and the same fallback as a failed
        // load runs on this thread.
        if (curAdapter.handle(0) == false) {
            curAdapter.setBannerReadAdListener(null);
            trySetBannerSecondBidAdapter(curAdapter);
            if (cacheRequest)
                cacheBannerAdTask.tryCacheBidBanner();
        }
    }


    /**
     * LOAD means a banner is being cached ahead. SHOW means a show was asked for while nothing was
     * cached, so the next cached banner is shown at once.
     */
    enum BannerRequestStatus {
        LOAD, SHOW;

        /**
         * Matches by ordinal against AdsBidType, so it depends on both enums keeping the same
         * order. It is an overload, not equals(Object).
         */
        public boolean equals(AdsBidType adsBidType) {
            return ordinal() == adsBidType.ordinal();
        }
    }

    double lastRequestTime = System.currentTimeMillis(); // 上次开始请求的时间。
    /**
     * Winning price of the current round. runRequestBannerBid reports it when positive and then
     * resets it to 0.
     */
    double winnerPrice = 0;
    ScheduledExecutorService bannerExecutor = null;
    /**
     * Banner ready to show. Load results set it, and showCacheBanner clears it once the banner has
     * been used.
     */
    volatile BidAdapter cacheBannerAdapter = null;//缓存的banner的实例
    protected CacheBannerTask cacheBannerAdTask = null;
    volatile boolean isCacheNonIntegratedBidBanner = false;//是否缓存未接入竞价的Banner
    private volatile long lastcheckBannerRequestCompleteTime = System.currentTimeMillis();//上次检查bid的时间

    /**
     * Keeps one banner cached. Each run tries the next waterfall platform, its result returns
     * through CacheBannerListener, and bannerRequestTask starts a fresh pass with a reloaded
     * platform list.
     */
    class CacheBannerTask implements Runnable {
        final DAUWaterFallController controller = DAUWaterFallController.this;
        List adPlatConfigs;
        int requestOutTime;
        int skipOutTime;
        int requestCount = 0;
        long startTime;
        BannerRequestStatus requestStatus;
        BidAdapter showAdapter;
        /**
         * Consecutive failed passes. At 3 or more the next pass waits one banner refresh interval
         * instead of starting at once.
         */
        int failCount;
        private int reqCount;
        private volatile boolean canAutoRefresh = false; //是否可以切换
        int platCount = 0;
        /**
         * Posted on mHandler after a show. It hops back to bannerExecutor and shows the cached
         * banner only while auto refresh is on.
         */
        private final Runnable bannerRefreshTask = new Runnable() {
            @Override
            public void run() {
                bannerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (canAutoRefresh) {
                            showCacheBanner();
                        }
                    }
                });
            }
        };

        public void removeBannerRefreshTask() {//及时移除轮询
            mHandler.removeCallbacks(bannerRefreshTask);
        }

        public void setAutoRefresh(boolean autoRefresh) {//及时更新轮询状态
            canAutoRefresh = autoRefresh;
        }

        public CacheBannerTask() {
            startTime = System.currentTimeMillis();
            failCount = 0;
            requestStatus = BannerRequestStatus.LOAD;
            setDefault();
        }

        public void setBannerRequestStatus(BannerRequestStatus requestStatus) {
            this.requestStatus = requestStatus;
        }

        /**
         * Ids above 10000 are divided by 100 before comparing, so 12345 and 123 count as the same
         * platform.
         */
        private int getRealPlatId(int platId) {
            if (platId > 10000) {
                platId = platId / 100;
            }
            return platId;
        }

        /**
         * Skips a platform matching the banner on screen when that banner cannot show or
         * cache-load and is still inside its refresh time. Example: a refresh time of 30000 ms and
         * a show 10 s ago means skip.
         */
        private boolean isSkipShowWfAdapter(PlatAdapterConfig selectPlatAdapter) {
            boolean skipAdapter = false;
            if (showAdapter != null && !showAdapter.canShowOrCacheLoad()) {
                if (getRealPlatId(showAdapter.getAdPlatId())
                        == getRealPlatId(selectPlatAdapter.platConfig.platId)) {
                    long currentTime = System.currentTimeMillis();
                    long bannerShowTime = showAdapter.getShowBannerTime();
                    if ((currentTime - bannerShowTime) < getRefreshTime(showAdapter)) {
                        skipAdapter = true;
                    }
                }
            }
            return skipAdapter;
        }

        /**
         * Reloads the platform list and timeouts from config and restores the per-pass defaults.
         * It leaves failCount and requestStatus untouched, so backoff and pending shows carry over
         * between passes.
         */
        private void setDefault() {
            AdConfig2 config = DAUWaterFallController.this.config;
            if (config == null) {
                return;
            }
            adPlatConfigs = Collections.synchronizedList(
                    new ArrayList(config.adPlatDistribConfigs));
            platCount = adPlatConfigs.size();
            requestOutTime = (int) (config.reqOutTime * 1000d);
            skipOutTime = (int) (config.skipOutTime * 1000d);

            // 如果是跳转时间大于真实超时时间，那么3s给默认。
            if (skipOutTime > requestOutTime) {
                requestOutTime = 9000;
                skipOutTime = 3000;
            }
            requestCount = 0;
        }

        /**
         * Stamps the show time used by isSkipShowWfAdapter. Null means no waterfall banner is
         * tracked as on screen.
         */
        public void setShowAdapter(BidAdapter showAdapter) {
            this.showAdapter = showAdapter;
            if (showAdapter != null) {
                showAdapter.setShowTime(System.currentTimeMillis());
            }
        }

        @Override
        public void run() {
            // A pending show with a banner already cached is served without loading anything.
            if (requestStatus == BannerRequestStatus.SHOW
                    && (cacheBannerAdapter != null)) {
                showCacheBanner();
                return;
            }

            if (requestCount == 0) {
                startTime = System.currentTimeMillis();
            }
            PlatAdapterConfig selectPlatAdapter = getAdpaterRotate(adPlatConfigs);
            boolean isReqOut = (System.currentTimeMillis() - startTime) > requestOutTime;
            if (NetworkUtil.getInstance().isStopRequestWithNoNet()) {
                // 无网络的情况。
                selectPlatAdapter = null;
            }
            if (isReqOut) {
                // 已经超时了。
                selectPlatAdapter = null;
                reportReqOutAdFail();
            }
            if (selectPlatAdapter == null) {
                // With the waterfall exhausted, a successful bid can still fill the cache. A
                // loaded bid banner is cached directly, and a flagged one is requested for real
                // with cacheRequest true.
                if (isSuccessBidAd() && getBidWinAdapter() != null) {
                    BidAdapter bidAdapter = getBidWinAdapter();
                    if (bidAdapter.isLoadBidBanner()) {
                        reportRotaRequestAd();
                        reportRotaRequestAdSuccess(startTime);
                        failCount = 0;
                        cacheBannerAdapter = bidAdapter;
                        tryShowBanner();
                        return;
                    } else {
                        if (isCacheNonIntegratedBidBanner) {//没有适配器缓存的竞胜banner
                            realRequestBannerBid(bidAdapter, true);
                            return;
                        }
                    }
                }

                if (!NetworkUtil.getInstance().isStopRequestWithNoNet()) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail(startTime);
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                failCount++;
                // banRefreshTime is in seconds, so 30 becomes a 30000 ms delay before the next
                // pass.
                if (failCount < 3) {
                    bannerRequestTask.run();
                } else {
                    int bannerRefreshTime = (int) (((AdPlatformConfig) config).banRefreshTime * 1000d);
                    bannerExecutor.schedule(bannerRequestTask,
                            bannerRefreshTime, TimeUnit.MILLISECONDS);
                }
                return;
            }
            if (isSkipShowWfAdapter(selectPlatAdapter)) {
                run();
                return;
            }

            // Banner intervals are checked through PriceUtils per platform and slot id, not
            // through mReqTime.
            if (!canBannerReqInter(selectPlatAdapter.platConfig, config.adzId)) {
                run();
                return;
            }

            if (!NumUtil.getInstance().canReqMaxNum(config,
                    selectPlatAdapter.platConfig.timesLimit,
                    selectPlatAdapter.platConfig.platId)) {
                // 这个平台超过请求次数上限时为false
                run();
                return;
            }
            // 有适配器。
            BidAdapter bidAdapter = newDAUAdsdapter(selectPlatAdapter.adapterClass,
                    selectPlatAdapter.platConfig);

            // Same timeout widening as in WaterFallTask, here applied to the banner pass budget.
            int adRequestOutTime = bidAdapter.getRotaTimeOut();
            if (adRequestOutTime > skipOutTime) {
                // 这里用广告平台设置的值。
                bidAdapter.setReqOutTime(adRequestOutTime);
                // 判断当前的超时时间，是否小于广告平台的值的2倍。
                // 如果小，那么就加上广告平台的值。
                if (requestOutTime < adRequestOutTime * 2) {
                    requestOutTime = adRequestOutTime + requestOutTime;
                    config.reqOutTime = requestOutTime / 1000;
                }

            } else {
                bidAdapter.setReqOutTime(skipOutTime);
            }

            requestCount++;
            if (isHighMemory(bidAdapter)) {
                run();
                return;
            }
            setReqListener(bidAdapter);

            if (bidAdapter.handle(reqCount)) {
                bidAdapter.setNumCount(0);
            } else {
                run();
            }
        }

        /**
         * Load results for this adapter will arrive on bannerExecutor via CacheBannerListener.
         */
        public void setReqListener(BidAdapter adapter) {
            BidAdapter.BannerCallbackListener listener = new CacheBannerListener(this, adapter);
            adapter.setBannerReadAdListener(listener);
        }

        /**
         * After a banner shows, starts a pass to cache the next one and posts the refresh timer
         * for the shown adapter's refresh time.
         */
        final void showPreLoadBanner(BidAdapter adapter) {
            bannerRequestTask.run();
            mHandler.postDelayed(bannerRefreshTask, getRefreshTime(adapter));
        }

        final boolean isShowBanner() {
            return BannerRequestStatus.SHOW == requestStatus;
        }

        final void tryShowBanner() {
            if (isShowBanner()) {
                showCacheBanner();
            }
        }

        /**
         * True for a loaded bid banner and also for one still awaiting its real request.
         */
        final boolean isBidBannerLoad() {
            return isSuccessBidAd()
                    && getBidWinAdapter() != null
                    && (getBidWinAdapter().isLoadBidBanner() || isCacheNonIntegratedBidBanner);
        }

        /**
         * Unlike isBidBannerLoad, a pending real request does not count here.
         */
        private boolean isBidRealBannerLoad() {
            return isSuccessBidAd()
                    && getBidWinAdapter() != null
                    && getBidWinAdapter().isLoadBidBanner();
        }

        /**
         * Final step after a real bid-banner request. A loaded winner is cached and shown if a
         * show is pending. Otherwise the pass counts as failed and restarts with the same backoff
         * as the waterfall.
         */
        public void tryCacheBidBanner() {
            if (isBidRealBannerLoad()) {
                reportRotaRequestAd();
                reportRotaRequestAdSuccess(startTime);
                failCount = 0;
                cacheBannerAdapter = getBidWinAdapter();
                tryShowBanner();
            } else {
                reportRotaRequestAd();
                reportRotaRequestAdFail(startTime);
                notifyReceiveAdFailed("bid 真实请求失败");
                failCount++;
                if (failCount < 3) {
                    bannerRequestTask.run();
                } else {
                    int bannerRefreshTime = (int) (((AdPlatformConfig) config).banRefreshTime * 1000d);
                    bannerExecutor.schedule(bannerRequestTask,
                            bannerRefreshTime, TimeUnit.MILLISECONDS);
                }
            }
        }

        /**
         * Starts a fresh pass. A bid round begins unless one is already running, AdState is reset,
         * the platform list is reloaded, and the first platform is requested on the calling
         * thread.
         */
        final Runnable bannerRequestTask = new Runnable() {
            @Override
            public void run() {
                if (!isStartRequestBid) {
                    runRequestBannerBid();
                }
                AdState = -1;
                cacheBannerAdTask.setDefault();
                cacheBannerAdTask.run();
            }
        };

    }

    /**
     * Adapters that load together with their bid are sent their request before being shown.
     */
    private void showBannerBidAd(BidAdapter bidAdapter) {
        AdState = STATE_BIDDING_WIN;
        if (bidAdapter.isRequestAndLoad()) {
            bidAdapter.handle(0);
        }
        bidAdapter.switchRootView(getBannerRootView());
        saveWinnerPrice(bidAdapter.getAdPrice());
        setSelectBannerShowAdapter(bidAdapter);
        showBidBannerAd(bidAdapter);
    }

    /**
     * Marks a show as pending, then, if a banner is cached, switches back to LOAD, shows it and
     * empties the cache. With nothing cached the SHOW status stays, so tryShowBanner shows the
     * next cached banner. Bid banners are shown with no showAdapter, so isSkipShowWfAdapter never
     * holds back their platform.
     */
    public void showCacheBanner() {
        cacheBannerAdTask.setBannerRequestStatus(BannerRequestStatus.SHOW);
        if (cacheBannerAdapter != null) {
            cacheBannerAdTask.setBannerRequestStatus(BannerRequestStatus.LOAD);
            if (cacheBannerAdapter.isBidding()) {
                cacheBannerAdTask.setShowAdapter(null);
                cacheBannerAdTask.setReqListener(cacheBannerAdapter);
                showBannerBidAd(cacheBannerAdapter);

            } else {
                cacheBannerAdTask.setShowAdapter(cacheBannerAdapter);
                cacheBannerAdapter.switchRootView(getBannerRootView());
                cacheBannerAdapter.startShowAd();
            }
            cacheBannerAdapter = null;
        }
    }

    /**
     * Starts a fresh banner waterfall pass on bannerExecutor without starting a bid round.
     */
    public void loadWfBanner() {
        bannerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cacheBannerAdTask.setDefault();
                cacheBannerAdTask.run();
            }
        });
    }

    public boolean canBannerReqInter(AdzConfig adzConfig, String addId) {
        int platId = adzConfig.platId;
        double reqInter = adzConfig.reqInter;
        return PriceUtils.getInstance().canReqInterAd(platId, 0, addId, (int) reqInter);
    }

    /**
     * After a bid banner fails to load, the second bidder is promoted if it loads with its bid and
     * has a price. The failed one is told it lost at slightly above its own price, for example
     * 1.00 becomes between 1.0001 and 1.0101, then it is finished and dropped. Otherwise the bid
     * is abandoned with a similarly raised winner price, and a new round may start.
     */
    final void trySetBannerSecondBidAdapter(BidAdapter curAdapter) {
        BidAdapter adapterNext = null;
        if (bidAdapters.size() >= 2) {
            adapterNext = (BidAdapter) bidAdapters.get(1);
        }
        if (adapterNext != null && adapterNext.isRequestAndLoad()
                && adapterNext.getAdPrice() > 0) {
            bidAdapters.remove(0);
            double price = curAdapter.getAdPrice();
            curAdapter.receiveBidResult(false, price + (double) Math.random() / 100.00 + 0.0001, "loadFail", new HashMap<String, Object>());
            curAdapter.finish();
            setWinAdapter(adapterNext);
            // The promoted winner's lose platform and price come from the bidder now in second
            // place.
            if (bidAdapters.size() >= 2 && bidAdapters.get(1) != null) {
                adapterNext.setLosePlat(((BidAdapter) bidAdapters.get(1)).getAdPlatId());
                adapterNext.setLosePrice(((BidAdapter) bidAdapters.get(1)).getAdPrice());
            }
            compareBidBannerPrice(adapterNext);
        } else {
            curAdapter.setLoadBidBanner(false);
            saveWinnerPrice(curAdapter.getAdPrice() + (double) Math.random() / 100.00 + 0.0001);
            setBidFalse();
            bidBannerFailRequest();
        }
    }
}
