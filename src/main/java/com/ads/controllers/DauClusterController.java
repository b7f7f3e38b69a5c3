/*
 * Runs a price-ladder waterfall for full-screen video ads. Configured platforms are split three
 * ways: priced adapters indexed by configured price in adaptersByPrice, unpriced adapters, and
 * offline unpriced adapters. Requests go out in groups that start one adapter every three seconds
 * on the main-looper handler, beginning at the stored exploratory price. Load callbacks then climb
 * to higher rungs, or step down toward conservative rungs when a group member fails. Loaded
 * adapters land in the inherited cacheAdapters, and show() picks the best-priced one. init() must
 * run before load(), because it creates mHandler, requestOutTime and the stored price that load()
 * relies on.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import adconfig.AdConfig2;
import adconfig.AdzConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.ads.adapters.BidAdapter;
import com.utils.AdsBidType;
import com.jh.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class DauClusterController extends DAUClusterBidController {

    String tag = "DAUClusterController";

    /**
     * The preference key is prefixed with AdType, so each ad type keeps its own stored price,
     * saved as a decimal string.
     */
    private String EXPLORATORY_PRICE_NAME = "new_exploratory_price";// 探索价格的缓存key，保存之前出价高得的广告价格
    private boolean isCacheExploratoryPrice; //判断探索价是否已经缓存到广告位
    /**
     * Starting rung for exploratory requests; saveExploratoryPrice changes it only with a positive
     * value.
     */
    private double mExploratoryPrice;// 缓存的探索价格
    /**
     * Rung of the most recent conservative or fallback request; conservativeRequest steps strictly
     * below it on each call.
     */
    private double mConservativePrice;// 保守价格，比当前探索价格低的最高价
    private double mDefaultPrice;// initBidGroup 为 1 的 plat 的价格；
    private boolean mSingleExplore;//是否单组探索
    private boolean mRelaunchReq;//为 true 时，不带价平台在带价平台请求完后才请求
    private boolean mReqAfterFail;//是否重试请求
    private boolean isRequestAds;//是否开始请求广告；
    /**
     * Filled by getCustomParam; it stays 0 until load() runs, so exceedMaxCache is true for any
     * earlier price request.
     */
    private int maxCacheCount;// 探索plat最大缓存量；
    private int mExploreCacheCount;// 探索plat缓存量；
    private boolean mSkipReq;
    HashMap platAdapters = new HashMap();// 位置上配置的广告;

    /**
     * Cleared at the start of every price request; it holds the adapters chosen for the current
     * group, including ones that were already busy and were not queued.
     */
    Map requestingAdapters = new ConcurrentHashMap();// 当前有请求的广告；
    /**
     * Keyed by configured price; two adapters with equal prices share one key, so only the one put
     * last stays reachable by price.
     */
    TreeMap adaptersByPrice = new TreeMap();
    public Handler mHandler;
    int requestOutTime;// 广告请求超时；
    private GroupLoadRunnable mGroupLoadRunable;

    public DauClusterController() {

    }


    HashMap outPlatAdapters = new HashMap();
    HashMap offlineOutPlatAdapters = new HashMap();
    int defaultShowOutTime = 4 * 1000;// 默认展示超时时间（毫秒）

    // 展示超时：通知当前展示的广告并清空
    protected Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentShowAdapter != null) {
                currentShowAdapter.getAdPlatId();
                currentShowAdapter.notifyShowTimeOut();
                currentShowAdapter = null;
            }
        }
    };

    /**
     * 初始化参数
     */
    private void initAd(Context context) {
        // skipOutTime is in seconds; for example 20 gives 20000 ms, which is under 30000 and
        // becomes 60000, while 45 stays 45000.
        requestOutTime = new Double(config.skipOutTime * 1000).intValue();// 以秒为单位；
        if (requestOutTime < 30000) {
            requestOutTime = 60000;
        }
        // Group runnables and the delayed default exploration are posted to this main-thread
        // handler.
        mHandler = new Handler(Looper.getMainLooper());
        // An absent or unparsable stored value yields 0, which means no exploration until a load
        // or the default price sets one.
        mExploratoryPrice = StringCodec.parseDouble(SharedPreferencesUtil.getInstance().getString(AdType + EXPLORATORY_PRICE_NAME, "0"), 0);
    }


    @Override
    public void init(Context context) {
        // The parent init runs first; initAd then fills the timeout, handler and stored price.
        super.init(context);
        initAd(context);
    }

    public void saveExploratoryPrice(double price) {
        // Zero or negative prices are ignored. Callers such as onAdLoaded compare first, but
        // onAdStarted saves without comparing, so the price can also go down.
        if (price > 0) {
            mExploratoryPrice = price;
            SharedPreferencesUtil.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME, "" + mExploratoryPrice);
        }
    }

    /**
     * 创建广告平台对象;
     */
    private void addNewPlatAdapter(List<AdzConfig> configList) {
        for (int i = 0; i < configList.size(); i++) {
            AdzConfig mAdzConfig = configList.get(i);
            Class mBaseAdapter = getAdapterClass(mAdzConfig.platId);
            if (mBaseAdapter != null) {
                // An existing adapter for the platId is reconfigured in place instead of being
                // recreated, which keeps its load state.
                if (platAdapters.containsKey(mAdzConfig.platId)) {
                    BidAdapter adapter = (BidAdapter) platAdapters.get(mAdzConfig.platId);
                    adapter.reSetConfig(config, mAdzConfig);
                    platAdapters.put(mAdzConfig.platId, adapter);
                } else {
                    BidAdapter adapter = newDAUAdsdapter(mBaseAdapter, mAdzConfig);
                    if (adapter != null) {
                        adapter.setReqOutTime(requestOutTime);
                        // If several configs have initBidGroup 1, the last one in the list sets
                        // the default price.
                        if (mAdzConfig.initBidGroup == 1) {
                            mDefaultPrice = mAdzConfig.price;
                        }
                        platAdapters.put(mAdzConfig.platId, adapter);
                    }
                }
            }
        }
        // The price index is rebuilt from scratch after every config change.
        sortAdaptersByPrice(platAdapters);
    }

    private void addOutPlatAdapter(List<AdzConfig> configList) {
        // An empty list drops every unpriced adapter without calling stopLoad on it.
        if (configList.size() == 0) {
            outPlatAdapters.clear();
        }
        for (int i = 0; i < configList.size(); i++) {
            AdzConfig mAdzConfig = configList.get(i);
            Class mBaseAdapter = getAdapterClass(mAdzConfig.platId);
            // Offline configs are left out here and go to offlineOutPlatAdapters, so each config
            // lands in only one of the two maps.
            if (mBaseAdapter != null && !isOfflineAdPlatDistribConfig(mAdzConfig)) {
                if (outPlatAdapters.containsKey(mAdzConfig.platId)) {
                    BidAdapter adapter = (BidAdapter) outPlatAdapters.get(mAdzConfig.platId);
                    adapter.reSetConfig(config, mAdzConfig);
                    outPlatAdapters.put(mAdzConfig.platId, adapter);
                } else {
                    BidAdapter adapter = newDAUAdsdapter(mBaseAdapter, mAdzConfig);
                    if (adapter != null) {
                        adapter.setReqOutTime(requestOutTime);
                        outPlatAdapters.put(mAdzConfig.platId, adapter);
                    }
                }
            }
        }
    }

    private void addOfflineOutPlatAdapter(List<AdzConfig> configList) {
        if (configList.size() == 0) {
            offlineOutPlatAdapters.clear();
        }
        for (int i = 0; i < configList.size(); i++) {
            AdzConfig mAdzConfig = configList.get(i);
            Class mBaseAdapter = getAdapterClass(mAdzConfig.platId);
            if (mBaseAdapter != null && isOfflineAdPlatDistribConfig(mAdzConfig)) {
                if (offlineOutPlatAdapters.containsKey(mAdzConfig.platId)) {
                    BidAdapter adapter = (BidAdapter) offlineOutPlatAdapters.get(mAdzConfig.platId);
                    adapter.reSetConfig(config, mAdzConfig);
                    offlineOutPlatAdapters.put(mAdzConfig.platId, adapter);
                } else {
                    BidAdapter adapter = newDAUAdsdapter(mBaseAdapter, mAdzConfig);
                    if (adapter != null) {
                        adapter.setReqOutTime(requestOutTime);
                        offlineOutPlatAdapters.put(mAdzConfig.platId, adapter);
                    }
                }
            }
        }
    }

    private void stopOldPlatAdapter(List<AdzConfig> configList) {
        // Stops and removes every adapter whose platId no longer appears in the new config list;
        // the other two stopOld methods work the same way on their own maps.
        Iterator iterator = platAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int key = (int) entry.getKey();
            boolean inPlat = false;
            for (int i = 0; i < configList.size(); i++) {
                if (key == configList.get(i).platId) {
                    inPlat = true;
                }
            }
            if (!inPlat) {
                BidAdapter adapter = (BidAdapter) entry.getValue();
                adapter.stopLoad();
                // Removing through the iterator avoids a ConcurrentModificationException on the
                // HashMap.
                iterator.remove();
            }
        }
    }

    private void stopOldOutPlatAdapter(List<AdzConfig> configList) {
        Iterator iterator = outPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int key = (int) entry.getKey();
            boolean inPlat = false;
            for (int i = 0; i < configList.size(); i++) {
                if (key == configList.get(i).platId) {
                    inPlat = true;
                }
            }
            if (!inPlat) {
                BidAdapter adapter = (BidAdapter) entry.getValue();
                adapter.stopLoad();
                iterator.remove();
            }
        }
    }

    private void stopOldOfflineOutPlatAdapter(List<AdzConfig> configList) {
        Iterator iterator = offlineOutPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int key = (int) entry.getKey();
            boolean inPlat = false;
            for (int i = 0; i < configList.size(); i++) {
                if (key == configList.get(i).platId) {
                    inPlat = true;
                }
            }
            if (!inPlat) {
                BidAdapter adapter = (BidAdapter) entry.getValue();
                adapter.stopLoad();

                iterator.remove();
            }
        }
    }


    public void requestAdapters() {
        // In relaunch mode, offline unpriced adapters wait until the priced ladder runs out (see
        // conservativeRequest).
        if (!mRelaunchReq) {
            requestOfflineAdaptersOutPlat();
        }
        // Everything else is deferred to a NetworkUtil time task registered under this
        // controller's toString().
        NetworkUtil.getInstance().addTimeTask(this.toString(), new NetworkUtil.TimeTaskListener() {
            @Override
            public void taskTimeDown() {
                // With a stored price, exploration starts at once and is marked done, so
                // startDefaultExplore posts nothing.
                if (mExploratoryPrice > 0) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
                if (!mRelaunchReq) {
                    requestAdaptersOutPlat();
                }
                // If no stored price exists, this schedules the 7-second fallback to the default
                // price.
                startDefaultExplore();
                setRequestBid();
            }
        });

    }

    public void intToVideoNewRequestVideoByPrice() {
        // Does nothing until a positive exploratory price exists.
        if (mExploratoryPrice <= 0) {
            return;
        }
        isCacheExploratoryPrice = true;
        requestAdaptersByPrice(true);
        // The bid request is skipped when NetworkUtil says requests stop without a network.
        if (!NetworkUtil.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }

    /**
     * 当探索价格为0时，设置探索默认探索价格;
     */
    private void startDefaultExplore() {
        // Runs only when no exploration has started. The flag is checked again inside the
        // runnable, because a load within the 7 seconds may already have started one.
        if (!isCacheExploratoryPrice) {
            if (mHandler != null && mDefaultPrice > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCacheExploratoryPrice) {
                            isCacheExploratoryPrice = true;
                            // For example, with a stored price of 0 and a default of 1.5, the
                            // price becomes 1.5 and exploration starts from the 1.5 rung.
                            if (mDefaultPrice > mExploratoryPrice) {
                                saveExploratoryPrice(mDefaultPrice);
                            }
                            requestAdaptersByPrice(true);
                        }

                    }
                }, 7*1000);
            }

        }
    }

    public void checkRequestComplete() {
        isRequestComplete();
    }


    private void isRequestComplete() {
        // An empty map means nothing is pending, so there is nothing to react to.
        if (requestingAdapters != null && requestingAdapters.isEmpty()) {
            return;
        }

        Iterator iterator = requestingAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int key = (int) entry.getKey();
            BidAdapter adapter = (BidAdapter) entry.getValue();
            // One failed group member that is not on screen is enough to start a single
            // conservative step down. The break keeps it to one step, because
            // requestAdaptersByPrice clears this map.
            if (adapter.getStateFail() && adapter != currentShowAdapter) {
                requestAdaptersByPrice(false);
                break;
            }
        }
    }


    /**
     * 获取当前缓存的广告中，最高的价格
     */
    public Double getBestCachePrice() {
        // Walks down the cache: each adapter that reports loaded is returned; otherwise it is
        // dropped, and WTF-type adapters are re-requested before the method recurses.
        BidAdapter adapter = null;
        adapter = selectAdapter();
        if (adapter == null) {
            // An empty cache returns 0.0 after calling the subclass hook.
            setVideoStateCallBack();
            return 0.0;
        }
        if (adapter.isLoaded()) {
            return adapter.getAdPrice();
        } else {
            cacheAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
            countCache(adapter, false);
            if (adapter.getBiddingType() == AdsBidType.WTF) {
                startAdapterReq(adapter, false, false);
            }
            return getBestCachePrice();
        }
    }


    public void show(AdShowCallback ascb) {
        if (!cacheAdapters.isEmpty()) {
            BidAdapter adapter = selectAdapter();
            if (adapter != null) {
                startShow(adapter, ascb);
                // The bid result is reported with the shown adapter's price after startShow has
                // run.
                notifyBidResult(adapter.getAdPrice());
            }
        }
    }

    private void startShow(BidAdapter adapter, AdShowCallback ascb) {
        if (adapter.isLoaded()) {
            // On success the adapter becomes currentShowAdapter, leaves the cache and lowers the
            // explore count, so it is not shown twice.
            currentShowAdapter = adapter;
            ascb.onAdSuccessShow();
            adapter.addFullScreenView();
            adapter.startShowAd();
            cacheAdapters.remove(adapter.getAdPlatId());
            countCache(adapter, false);
            // Only adzType 1 and 4 fire the hook when the cache becomes empty.
            if (cacheAdapters.isEmpty()) {
                int adzType = config.adzType;
                if (adzType != 2 && (adzType == 4 || adzType == 1)) {
                    setVideoStateCallBack();
                }
            }
        } else {
            // A stale adapter is re-requested if it is WTF-type, then skipped in favour of the
            // next cached one.
            if (adapter.getBiddingType() == AdsBidType.WTF) {
                startAdapterReq(adapter, false, false);
            }
            showNext(adapter, ascb);
        }
    }

    /**
     * Empty hook that subclasses can override; it is called when no cached ad is left.
     */
    protected void setVideoStateCallBack() {

    }

    private void showNext(BidAdapter adapter, AdShowCallback ascb) {
        // Recursion through show() ends either on a loaded adapter or on an empty cache, which
        // reports failure.
        cacheAdapters.remove(adapter.getAdPlatId());
        countCache(adapter, false);
        if (cacheAdapters.isEmpty()) {
            ascb.onAdFailedToShow("视频全部播放完");
        } else {
            show(ascb);
        }
    }

    /**
     * Falls back to 4000 ms when nothing is showing.
     */
    protected int getShowOutTime() {
        if (currentShowAdapter != null) {
            return currentShowAdapter.getShowOutTime();
        } else
            return defaultShowOutTime;
    }

    /**
     * 重新设置广告配置文件。
     */
    @Override
    public void reSetConfig(AdConfig2 config) {
        this.config = config;
        // The adapters are rebuilt only when requests have started; unpriced ones are then
        // requested unless relaunch mode holds them back.
        setRequestAdAdapter();
        if (isRequestAds && !mRelaunchReq) {
            requestAdaptersOutPlat();
            requestOfflineAdaptersOutPlat();
        }
    }

    /**
     * Passes the adapter to the parent's bid handling when it reports a bid price.
     */
    public void onAdBidPrice(BidAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    /******************* 广告事件回调方法 *******************/
    public void onAdLoaded(BidAdapter adapter) {
        // Every load is cached and can raise the exploratory price, whatever the adapter type.
        cacheAdapters.put(adapter.getAdPlatId(), adapter);
        countCache(adapter, true);
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            // If this adapter belongs to the current group, a failed peer can now start the
            // conservative step down.
            if (requestingAdapters.containsKey(adapter.getAdPlatId())) {
                checkRequestComplete();
            }
            // A guaranteed adapter in the floor group starts the first exploration when none has
            // started yet.
            if (adapter.getAdPlatConfig().ensure == 1) {
                if (!isCacheExploratoryPrice) {
                    if (adapter.getAdPlatConfig().floorBidGroup == 1) {// 是否缓存探索
                        isCacheExploratoryPrice = true;
                        requestAdaptersByPrice(true);
                    }
                }
            } else {
                if (adapter.canExplore()) {
                    // With SkipReq, the next rung is found with floorKey on the actual bid price;
                    // otherwise the search climbs from the configured price.
                    if (mSkipReq) {
                        keepExplore(adapter.getAdPrice(), false);
                    } else {
                        keepExplore(adapter.getAdPlatConfig().price);
                    }
                }
            }
        } else {
            // Adapters that are not WTF-type are only removed from the pending bid set.
            requestPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
        }
    }

    /**
     * 加载失败
     */
    public void onAdFailedToLoad(BidAdapter adapter) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            if (requestingAdapters.containsKey(adapter.getAdPlatId())) {
                checkRequestComplete();
            }
            // Guaranteed adapters retry with growing delays: 30 s after the first failure, 60 s
            // after the second, 90 s after the third, with no upper limit.
            if (adapter.getAdPlatConfig().ensure == 1) {
                adapter.reLoadTime++;
                adapter.reLoad(30000 * adapter.reLoadTime);
            } else {
                if (adapter.canReload()) {// 可重试；
                    // Other adapters retry immediately at most twice (reLoadTime goes 0 to 1 to
                    // 2), and only when their request was marked reloadable.
                    if (adapter.reLoadTime < 2) {
                        adapter.reLoadTime++;
                        startAdapterReq(adapter, adapter.canReload(), adapter.canExplore());
                    }
                }
            }
        } else {
            requestPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
        }

    }

    public void onAdStarted(BidAdapter adapter) {
        // Saves the price of the ad that started even if it is lower than the stored price.
        saveExploratoryPrice(adapter.getAdPrice());
    }


    public void onAdClosed(BidAdapter adapter) {
        currentShowAdapter = null;
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }
        // Each close starts a new exploratory round from the possibly raised price.
        requestAdaptersByPrice(true);
        super.closeBid(adapter);
        if (!adapter.isBidding()) {
            // Non-bidding adapters reload: guaranteed ones at once with their retry count reset;
            // others only if the new round did not already claim them.
            if (adapter.getAdPlatConfig().ensure == 1) {
                adapter.reLoadTime = 0;
                adapter.reLoad(0);
            } else {
                if (!requestingAdapters.containsKey(adapter.getAdPlatId())) {
                    startAdapterReq(adapter, false, false);
                }
            }
        }
    }

    BidAdapter currentShowAdapter;  // 当前展示视频广告


    /**
     * 请求广告列表中，报价最接近探索价格,且不高于探索价格的广告
     */
    private void exploratoryRequest(GroupLoadRunnable group, double price) {
        Double lowerKey = new Double(price);
        // Uses the highest rung at or below the price. For example, with rungs 1.0, 2.0 and 5.0
        // and a price of 3.0, rung 2.0 is chosen; a price under 1.0 requests nothing.
        Double lowerEnsureKey = (Double) adaptersByPrice.floorKey(lowerKey);
        if (lowerEnsureKey != null) {
            mConservativePrice = lowerEnsureKey.doubleValue();
            // The chosen rung may climb further only in single-group or SkipReq mode, and only if
            // a higher rung exists.
            boolean canExplore = (mSingleExplore || mSkipReq) && lowerEnsureKey < (Double) adaptersByPrice.lastKey();
            addAdapterRequest(group, lowerEnsureKey.doubleValue(), true, canExplore);
            // Without single-group mode, a second adapter joins the same group.
            if (!mSingleExplore) {
                extraExplore(group, lowerEnsureKey);
            }
        }
    }

    /**
     * 附加额外探索
     */
    private void extraExplore(GroupLoadRunnable group, Double price) {
        // Below the top, the next higher rung is added as an extra explorer. At the top it adds
        // the next lower rung instead, for example 2.0 when the price is 5.0.
        if (price < (Double) adaptersByPrice.lastKey()) {
            Double nextKey = (Double) adaptersByPrice.higherKey(price);
            if (nextKey != null) {
                addAdapterRequest(group, nextKey.doubleValue(), true, true);
            }
        } else {
            Double lowerKey = (Double) adaptersByPrice.lowerKey(price);
            if (lowerKey != null) {
                mConservativePrice = lowerKey.doubleValue();
                addAdapterRequest(group, mConservativePrice, true, false);
            }
        }
    }

    /**
     * 保守带价请求
     */
    private long conservativeRequest(GroupLoadRunnable group, double price) {
        // Steps one rung strictly below the last conservative price, for example from 2.0 to 1.0.
        Double lowerKey = (Double) adaptersByPrice.lowerKey(price);
        if (lowerKey != null) {
            mConservativePrice = lowerKey.doubleValue();
            addAdapterRequest(group, mConservativePrice, false, false);
        } else {
            // At the bottom of the ladder, relaunch mode starts the held-back unpriced adapters
            // instead.
            if (mRelaunchReq) {
                requestAdaptersOutPlat();
                requestOfflineAdaptersOutPlat();
            } else {
                // Otherwise the lowest rung is queued again, and the returned 30000 ms delays the
                // group start.
                addAdapterRequest(group, (Double) adaptersByPrice.firstKey(), false, false);
                return 30000;
            }
        }
        return 0;
    }

    /**
     * 将指定价格的平台加入请求组
     *
     * @param price 平台的配置价格
     */
    private void addAdapterRequest(GroupLoadRunnable group, double price, boolean reLoad, boolean canExplore) {
        // Needs an exact key match; a price with no rung does nothing.
        BidAdapter adapter = (BidAdapter) adaptersByPrice.get(price);
        if (adapter != null) {
            adapter.reLoadTime = 0;
            // Retry on failure is allowed only when the caller asks for it and ReqAfterFail is
            // enabled.
            setAdapterReqType(adapter, reLoad && mReqAfterFail, canExplore);
            // Busy, loaded or showing adapters are not queued again.
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != currentShowAdapter) {
                adapter.setStateStart();
                group.addAdapter(adapter);
            }
            // An already loaded explorer does not wait for a new load callback; the climb
            // continues right away.
            if (canExplore && adapter.getStateSuccess()) {
                if (mSkipReq) {
                    keepExplore(adapter.getAdPrice(), false);
                } else {
                    keepExplore(adapter.getAdPlatConfig().price);
                }
            }
            // The adapter is recorded as part of the group even when it was not queued, so its
            // callbacks still count for checkRequestComplete.
            requestingAdapters.put(adapter.getAdPlatId(), adapter);
        }
    }

    private void setAdapterReqType(BidAdapter adapter, boolean canReload, boolean canExplore) {
        adapter.setCanReload(canReload);
        adapter.setCanExplore(canExplore);
    }

    private void startAdapterReq(BidAdapter adapter, boolean canReload, boolean canExplore) {
        // A full explore cache blocks the request unless the adapter is guaranteed (ensure 1).
        if (!exceedMaxCache() || adapter.getAdPlatConfig().ensure == 1) {
            setAdapterReqType(adapter, canReload, canExplore);
            adapter.handle(0);
        }
    }

    /**
     * 请求广告
     */
    private void requestAdaptersByPrice(boolean isExploratory) {
        if (adaptersByPrice == null || adaptersByPrice.isEmpty()) {
            return;
        }
        // A group that has not started is cancelled. A started group keeps posting itself and runs
        // through its remaining adapters alongside the new one.
        if (mGroupLoadRunable != null) {
            if (!mGroupLoadRunable.isStart()) {
                mHandler.removeCallbacks(mGroupLoadRunable);
            }
        }
        requestingAdapters.clear();
        // When the explore cache is full, no group is built, but the previous group's membership
        // has already been cleared.
        if (exceedMaxCache()) {
            return;
        }
        mGroupLoadRunable = new GroupLoadRunnable();
        long time = 0;
        if (isExploratory) {
            exploratoryRequest(mGroupLoadRunable, mExploratoryPrice);
        } else {
            time = conservativeRequest(mGroupLoadRunable, mConservativePrice);
        }
        // The group is posted only if it queued at least one adapter.
        if (mHandler != null && !requestingAdapters.isEmpty() && !mGroupLoadRunable.adapters.isEmpty()) {
            mHandler.postDelayed(mGroupLoadRunable, time);
        }

    }


    private void setRequestAdAdapter() {
        List<AdzConfig> mAdzConfigList = new ArrayList<>();
        List<AdzConfig> mOutAdzConfigList = new ArrayList<>();
        // A null config gives empty lists, so the stop steps below remove every adapter.
        if (config != null) {
            mAdzConfigList = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            mOutAdzConfigList = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        // Removal runs before adding, so dropped platforms are stopped before the price index is
        // rebuilt.
        stopOldPlatAdapter(mAdzConfigList);//移除多余的平台
        addNewPlatAdapter(mAdzConfigList);//添加新的平台

        stopOldOutPlatAdapter(mOutAdzConfigList);//移除的多余不带价平台
        // Both unpriced maps are filtered from the same out list; the offline flag decides which
        // map keeps each config.
        stopOldOfflineOutPlatAdapter(mOutAdzConfigList);//移除的多余不带价平台

        addOutPlatAdapter(mOutAdzConfigList);//添加不带价平台
        addOfflineOutPlatAdapter(mOutAdzConfigList);//添加不带价平台
        setBidConfig();

    }


    /**
     * 根据价格对广告实现进行排序
     */
    private void sortAdaptersByPrice(HashMap allAdapters) {
        // Rebuilt on each call; keys come from the newest config price (see getConfigPrice).
        adaptersByPrice.clear();
        Iterator<BidAdapter> it = allAdapters.values().iterator();
        while (it.hasNext()) {
            BidAdapter mBidAdapter = it.next();
            double price = getConfigPrice(mBidAdapter);
            adaptersByPrice.put(price, mBidAdapter);
        }
    }

    private double getConfigPrice(BidAdapter bidAdapter) {
        // The pending new config wins over the active one when both exist.
        AdzConfig config = bidAdapter.getNewAdPlatConfig() != null ? bidAdapter.getNewAdPlatConfig() : bidAdapter.getAdPlatConfig();
        return config.price;
    }

    private void requestAdaptersOutPlat() {
        if (outPlatAdapters.isEmpty()) {
            return;
        }
        Iterator iterator = outPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            BidAdapter adapter = (BidAdapter) entry.getValue();
            // Each idle adapter that is not showing or reloading starts at once, with no
            // staggering; requestOfflineAdaptersOutPlat does the same for the offline map.
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != currentShowAdapter && !adapter.reloading) {
                adapter.handle(0);
            }
        }
    }

    private void requestOfflineAdaptersOutPlat() {
        if (offlineOutPlatAdapters.isEmpty()) {
            return;
        }
        Iterator iterator = offlineOutPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            BidAdapter adapter = (BidAdapter) entry.getValue();
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != currentShowAdapter && !adapter.reloading) {
                adapter.handle(0);
            }
        }
    }


    public void pause() {
        if (currentShowAdapter != null) {
            currentShowAdapter.onPause();
        }
    }

    public void resume() {
        if (currentShowAdapter != null) {
            currentShowAdapter.onResume();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentShowAdapter != null) {
            currentShowAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {

    }

    private BidAdapter selectAdapter() {
        BidAdapter selectBidAdapter = null;
        double selectPrice = 0.0;
        for (Integer adapterKey : cacheAdapters.keySet()) {
            BidAdapter adapter = cacheAdapters.get(adapterKey);
            double adapterPrice = adapter.getAdPrice();
            // Highest bid price wins, and on a tie the lower priority value wins. A price of 0 can
            // still be chosen, because the first candidate passes the null check.
            if (adapterPrice > selectPrice || (adapterPrice == selectPrice && (selectBidAdapter == null || adapter.getAdPriority() < selectBidAdapter.getAdPriority()))) {
                selectPrice = adapterPrice;
                selectBidAdapter = adapter;
            }
        }
        return selectBidAdapter;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * Starts its adapters one at a time, 3 seconds apart. For example, adapters A and B start at 0
     * s and 3 s; the run at 6 s finds nothing left and stops posting.
     */
    private class GroupLoadRunnable implements Runnable {
        List adapters = new ArrayList();
        private int count = 0;
        private boolean start = false;

        public void addAdapter(BidAdapter adapter) {
            adapters.add(adapter);
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            // Once start is set, requestAdaptersByPrice no longer cancels this runnable.
            start = true;
            if (count < adapters.size()) {
                BidAdapter adapter = (BidAdapter) adapters.get(count);
                count++;
                if (adapter != null && !adapter.getStateRequest() && !adapter.getStateRequest()) {
                    adapter.handle(0);
                }
                // The runnable posts itself again after every adapter, including the last one; the
                // following run ends the chain.
                mHandler.postDelayed(this, 3 * 1000);
            }
        }
    }


    /**
     * Callers receive onAdSuccessShow before the ad view is added, or onAdFailedToShow when the
     * cache runs out.
     */
    public interface AdShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String content);
    }

    /**
     * 配置参数
     */
    private void getCustomParam() {
        if (config != null) {
            // A missing, unparsable or non-positive cache_number all give 999.
            int cacheNumber = StringCodec.parseInt(config.customParams.get("cache_number"), 999);
            maxCacheCount = cacheNumber > 0 ? cacheNumber : 999;
            if ("1".equals(config.customParams.get("load_group_num"))) {
                mSingleExplore = true;
            } else {
                mSingleExplore = false;
            }
            // Relaunch mode needs both the flag and a stored positive price; without a price it
            // stays off so unpriced adapters are not held back.
            if ("1".equals(config.customParams.get("RelaunchReq")) && mExploratoryPrice > 0) {
                mRelaunchReq = true;
            } else {
                mRelaunchReq = false;
            }
            if ("1".equals(config.customParams.get("ReqAfterFail"))) {
                mReqAfterFail = true;
            } else {
                mReqAfterFail = false;
            }

            if ("1".equals(config.customParams.get("SkipReq"))) {
                mSkipReq = true;
            } else {
                mSkipReq = false;
            }
        }
    }


    /**
     * Counts as loaded when any adapter is cached, even a stale one; getBestCachePrice and show()
     * check the real state.
     */
    public boolean isLoaded() {
        return !cacheAdapters.isEmpty();
    }

    /**
     * 开始调用广告的请求
     */

    public void load() {
        // The flag is set first so that reSetConfig from then on also requests unpriced adapters.
        isRequestAds = true;
        setRequestAdAdapter();
        // Params are read after the adapters are rebuilt and before any request, so the cache
        // limit and modes are in force.
        getCustomParam();
        requestAdapters();
    }

    /**
     * 探索平台的缓存量是否已达到最大缓存量
     */
    private boolean exceedMaxCache() {
        // Only exploring platforms count toward the limit; see countCache.
        return mExploreCacheCount >= maxCacheCount;
    }

    private void countCache(BidAdapter adapter, boolean isAdd) {
        // Increments and decrements happen only for exploring platforms, so guaranteed or bidding
        // adapters never change the count.
        if (isExplorePlat(adapter)) {
            if (isAdd) {
                mExploreCacheCount++;
            } else {
                mExploreCacheCount--;
            }
        }
    }

    /**
     * 判断当前平台是否为探索平台
     */
    private boolean isExplorePlat(BidAdapter adapter) {
        // Exploring means not bidding and not guaranteed (ensure not 1).
        if (!adapter.isBidding() && adapter.getAdPlatConfig().ensure != 1) {
            return true;
        }
        return false;
    }


    /**
     * 如果探索价较高，继续请求探索价高一档的平台，直到探索价挂不上为止
     */
    private void keepExplore(double price) {
        // Climbs strictly upward from the given price.
        keepExplore(price, true);
    }

    /**
     * 继续进行探索外的某一阶梯上的平台进行请求
     *
     * @param isHigher 探索高级
     */
    private void keepExplore(double price, boolean isHigher) {
        Double nextKey = null;
        // Upward uses the first rung strictly above; downward uses the highest rung at or below
        // the price.
        if (isHigher) {
            nextKey = (Double) adaptersByPrice.higherKey(price);
        } else {
            nextKey = (Double) adaptersByPrice.floorKey(price);
        }
        if (nextKey != null) {
            BidAdapter nextAdapter = (BidAdapter) adaptersByPrice.get(nextKey);
            // A rung that is already loaded is skipped and the search continues past it. With
            // SkipReq, if the adapter's config price no longer matches its key, the search goes on
            // from its actual bid price.
            if (nextAdapter.getStateSuccess()) {
                double adapterPrice = getConfigPrice(nextAdapter);
                if (mSkipReq && adapterPrice != nextKey.doubleValue()) {
                    keepExplore(nextAdapter.getAdPrice(), false);
                } else {
                    keepExplore(nextKey.doubleValue());
                }
            } else if (!nextAdapter.getStateRequest() && nextAdapter != currentShowAdapter && !nextAdapter.getStateRequest()) {
                startAdapterReq(nextAdapter, false, true);
            }
        }
    }

    private void log(String msg) {
    }


}
