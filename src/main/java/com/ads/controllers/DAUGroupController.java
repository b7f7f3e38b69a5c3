/*
 * Runs the waterfall half of an ad slot alongside the bidding logic of its base controller.
 * Platform adapters built from the slot config are requested group by group, their loaded ads are
 * cached in a sorted map, and at show time the best cached waterfall ad is weighed against the bid
 * winner. A round starts at group 1, starts each adapter's load one second apart on a main-thread
 * handler, and arms a timeout; load callbacks and that timeout call checkRequestComplete, which
 * moves to the next group when a group yields nothing, or ends the round and settles the bid. The
 * allowRequest flag and the groupAdapters map are the shared state that says whether a round is
 * open, and retries are scheduled through DelayRequestAdRunnable after reqInterval. Out-platform
 * and offline adapters load all at once, outside the group walk, and init must run first because
 * it sets the timeouts and creates mHandler.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.ads.adapters.BidAdapter;
import com.jh.utils.NetworkUtil;
import com.jh.utils.NetworkUtil.TimeTaskListener;
import com.utils.AdsBidType;

import adconfig.AdConfig2;
import adconfig.AdzConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class DAUGroupController extends BaseBidController {
    String TAG = "DAUGroupController";
    public Handler mHandler;
    /**
     * Keyed by each adapter's getAdPriorityPercent value, so the skip-list keeps entries in
     * ascending key order; a put with an equal key replaces the earlier adapter, and selectAdapter
     * reads the integer part of key/100 as a type.
     */
    ConcurrentSkipListMap readyAdapters = new ConcurrentSkipListMap(); //缓存广告
    HashMap platAdapters = new HashMap(); //请求的广告平台
    /**
     * Members of the group now being walked, keyed by platform id; an empty map means no group
     * round is open, which isRequestComplete treats as done.
     */
    Map groupAdapters = new ConcurrentHashMap();//当前正在请求得的广告 对platAdapters 按组分组
    private volatile boolean isRequestAds = false;
    /**
     * False while a group round waits on its adapters; DelayRequestAdRunnable skips its retry and
     * selectSuccessShowAd does nothing while it is false.
     */
    boolean allowRequest = true;  //当前是否允许请求广告
    /**
     * Only group 1 resets it, so groupTimeout limits the whole walk across all groups, not a
     * single group.
     */
    long groupStartTime = System.currentTimeMillis(); //当前分组请求广告的时间

    int defaultTimeout = 3 * 1000; //默认超时时间
    /**
     * Limit in ms for the whole group walk, set in initAd.
     */
    int groupTimeout;
    /**
     * In ms, never below 5000 once initAd has run.
     */
    int reqInterval; //请求广告间隔时间
    int currentGroup = 1;//当前分组
    /**
     * Per-adapter load timeout in ms, handed to each adapter and used, plus 2000 ms, as the delay
     * of TimeDownRunnable.
     */
    int adapterReqOutTime;
    int defaultShowOutTime = 4000;

    /**
     * Created anew for every group that has adapters to load.
     */
    AdapterBatchTask requestTask; //逐个请求广告
    HashMap outPlatAdapters = new HashMap(); //其他平台的配置(OutAdPlatDistribConfig)，非离线


    HashMap offlineOutPlatAdapters = new HashMap();//离线其他平台的配置(OutAdPlatDistribConfig)

    public interface ShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String reason);
    }

    //按顺序请求适配器，每个间隔1秒
    private class AdapterBatchTask implements Runnable {
        List adapterList = new ArrayList();
        private int count = 0;

        public AdapterBatchTask() {

        }

        public void addAdapter(BidAdapter adapter) {
            adapterList.add(adapter);
        }

        /**
         * Each run starts one adapter and reposts itself one second later, so three adapters start
         * at 0 s, 1 s and 2 s, and a fourth post at 3 s finds count equal to size and stops; a
         * null entry still takes its second.
         */
        @Override
        public void run() {
            if (count < adapterList.size()) {
                BidAdapter adapter = (BidAdapter) adapterList.get(count);
                count++;
                if (adapter != null) {
                    adapter.handle(0);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public DAUGroupController() {

    }

    /**
     * 给核心app 回调 是否可以调用过来 请求广告
     */
    public boolean isRequestAds() {
        // Set true by load and not reset anywhere in this class.
        return isRequestAds;
    }

    /**
     * Reports the highest price among ready ads without showing one. Both paths go through
     * getWfReadyBestPriceAdapter, which can drop stale cache entries and reload them, so this call
     * has side effects. A succeeded bid whose winner is no longer ready is cleared and marked
     * failed before the waterfall price is used; with nothing ready it calls setVideoStateCallBack
     * and returns 0. Example: bid 1.8 and waterfall 2.4 give 2.4.
     */
    public double getBestCachePrice() {
        if (isBidLoadSuccess()) {
            BidAdapter bid = getBidWinAdapter();
            BidAdapter wf = getWfReadyBestPriceAdapter();
            if (isAdsReady(bid)) {
                if (wf == null) {
                    return bid.getAdPrice();
                }
                return Math.max(wf.getAdPrice(), bid.getAdPrice());
            } else {
                setWinAdapter(null);
                    setBidFalse();
                    if (wf == null) {
                        setVideoStateCallBack();
                        return 0;
                    } else {
                        return wf.getAdPrice();
                    }
                }
        } else {
            // Without a succeeded bid, a loaded C2S bid adapter still competes on price.
            BidAdapter bid = GetLoadC2SBidAdapter();
            BidAdapter wf = getWfReadyBestPriceAdapter();
            if (bid == null && wf == null) {
                setVideoStateCallBack();
                return 0;
            }

            if (bid == null) {
                return wf.getAdPrice();
            }

            if (wf == null) {
                return bid.getAdPrice();
            }

            return Math.max(wf.getAdPrice(), bid.getAdPrice());
        }
    }

    /**
     * The on-screen adapter's own timeout is used when one is showing, otherwise 4000 ms.
     */
    protected int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        } else {
            return defaultShowOutTime;
        }
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        // initAd reads config, so it runs after the base init.
        initAd(ctx);
    }

    /**
     * Starts a request cycle: a pending config is applied and the adapter maps rebuilt only when
     * one is waiting, offline out-platform adapters load at once, and the out-platform adapters
     * plus group 1 start when the NetworkUtil time task keyed by this controller's toString fires.
     */
    public void requestAdapters() {
        if (updateNewConfig()) {
            setRequestAdAdapter();
        }
        requestOfflineOutPlat();
        NetworkUtil.getInstance().addTimeTask(this.toString(), new TimeTaskListener() {

            @Override
            public void taskTimeDown() {
                requestAdaptersOutPlat();
                // Passing true lets an early exit in the walk call checkRequestComplete itself.
                requestAdaptersByGroup(1, true);
            }
        });
    }

    @Override
    protected BidAdapter selectAdapter() {
        // Picks the highest-priced cached adapter, scanning in ascending key order; on an equal
        // price the current pick is replaced only when both keys share the integer part of key/100
        // and the other has a lower show share. Example: keys 101.0 and 150.0 at price 2.0 are
        // both type 1, so the smaller getShowNumPercent wins; keys 101.0 and 201.0 at that price
        // keep 101.0. Returns null on an empty cache.
        ArrayList adlist = new ArrayList(readyAdapters.keySet());
        if (adlist.size() < 1)
            return null;
        BidAdapter adapter = (BidAdapter) readyAdapters.get(adlist.get(0));
        int type = (int) ((double) adlist.get(0) / 100);
        double prePrice = adapter.getAdPrice();
        for (int i = 1; i < adlist.size(); i++) {
            BidAdapter badapter = (BidAdapter) readyAdapters.get(adlist.get(i));
            int btype = (int) ((double) adlist.get(i) / 100);
            double price = badapter.getAdPrice();
            if (price > prePrice) {
                adapter = badapter;
                type = btype;
                prePrice = price;
            } else if (price == prePrice) {
                //价格相同且类型相同时，取展示占比较小的
                if (btype == type) {
                    if (adapter.getShowNumPercent() > badapter.getShowNumPercent()) {
                        adapter = badapter;
                    }
                }
            }
        }
        return adapter;
    }

    /**
     * Walks groups from index upward until one has adapters to load, one already holds a loaded
     * ad, or the groups run out. Group 1 restarts the walk clock and the bid request; a later
     * group first checks that the whole walk has not passed groupTimeout, and if it has, ends the
     * round and schedules a retry.
     */
    public void requestAdaptersByGroup(int index, boolean isDelayRequest) {
        // With no waterfall platforms only bidding is started.
        if (platAdapters.size() < 1) {
            setRequestBid();
            return;
        }
        currentGroup = index;
        if (index == 1) {
            //最小组，重新请求
            groupStartTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        } else {
            //以后分组，判断请求时长
            long currTime = System.currentTimeMillis();
            if (currTime - groupStartTime > groupTimeout) {
                reportReqOutAdFail();
                allowRequest = true;
                DelayRequest();
                return;
            }
        }
        // The group map is rebuilt on each call, and maxGroup is found in the same pass over all
        // platforms.
        groupAdapters.clear();
        Iterator it = platAdapters.entrySet().iterator();
        int count = 0;
        int maxGroup = 1; //平台最大组数
        int groupLen = 0;
        requestTask = new AdapterBatchTask();
        List requestAd = new ArrayList();
        lab: while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            int k = (Integer) entry.getKey();
            BidAdapter dAUAdapter = (BidAdapter) entry.getValue();
            //得到最大组
            if (dAUAdapter.getAdGroupId() > maxGroup) {
                maxGroup = dAUAdapter.getAdGroupId();
            }
            //筛选组，添加到分组
            if (dAUAdapter.getAdGroupId() == currentGroup) {
                groupLen++;
                groupAdapters.put(k, dAUAdapter);

                // An adapter is loaded only if idle, not already loaded and not on screen, and no
                // cached ad shares its non-empty adIdVals; a match skips it through the labeled
                // continue, though it still counts in groupLen.
                if (!dAUAdapter.getStateRequest() && !dAUAdapter.getStateSuccess() && dAUAdapter != mShowAdapter) {
                    Set adelementset = readyAdapters.keySet();
                    Iterator iterator = adelementset.iterator();
                    while (iterator.hasNext()) {
                        Double adelement = (Double) iterator.next();
                        BidAdapter adapter = (BidAdapter) readyAdapters.get(adelement);
                        // 配置同一个广告位配置ID才算
                        String adidval = dAUAdapter.getAdPlatConfig().adIdVals;
                        if (!TextUtils.isEmpty(adidval)) {
                            if (adidval.equals(adapter.getAdPlatConfig().adIdVals)) {
                                continue lab;
                            }
                        }
                    }
                        requestAd.add(dAUAdapter);
                        count++;
                }
            }
        }

        // Timeout and start state are set before queuing so isRequestComplete sees these adapters
        // as pending; TimeDownRunnable fires adapterReqOutTime plus 2000 ms later, for example at
        // 62 s for a 60 s adapter timeout, closing the group even if some adapters never answer.
        if (count > 0) {
            for (int i = 0; i < requestAd.size(); i++) {
                BidAdapter dAUAdapter = (BidAdapter) requestAd.get(i);
                dAUAdapter.setReqOutTime(adapterReqOutTime);
                dAUAdapter.setStateStart();
                requestTask.addAdapter(dAUAdapter);
            }

            allowRequest = false;
            mHandler.post(requestTask);
            mHandler.postDelayed(TimeDownRunnable, adapterReqOutTime + 2000);
        } else {
            // Nothing to load: a non-empty group, or a higher group still ahead, keeps the round
            // open; only a walk past the highest group, with groupLen 0 and maxGroup not above
            // currentGroup, sets allowRequest true. Example: groups 1, 1 and 3 with group 1 all
            // busy and none loaded: group 2 is empty but 3 is higher, so the walk recurses on to
            // 3.
            if (groupLen > 0) {
                allowRequest = false;
            } else {
                if (maxGroup > currentGroup) {
                    allowRequest = false;
                } else {
                    allowRequest = true;
                    groupAdapters.clear();
                }
            }
            // A lone platform in the last group needs no further walk.
            if (groupLen > 0 && maxGroup == currentGroup && platAdapters.size() == 1) { //最后一个时间到了，不用再次请求
                allowRequest = true;
                groupAdapters.clear();
                if (isDelayRequest) {
                    checkRequestComplete();
                }
                return;
            }


            // The walk ran past the last group with nothing to load: the failed rotation is
            // reported and the next try scheduled.
            if (allowRequest) {
                reportRotaRequestAdFail(groupStartTime);
                DelayRequest();
                if (isDelayRequest) {
                    checkRequestComplete();
                }
                return;
            }
            //组内已有加载成功的广告
            if (groupIsLoad()) {
                allowRequest = true;
                groupAdapters.clear();
                if (isDelayRequest) {
                    checkRequestComplete();
                }
                return;
            }
            // Recursion ends because index grows until it passes maxGroup, where the
            // past-the-last-group case returns, unless the group timeout returns first.
            requestAdaptersByGroup(currentGroup + 1, isDelayRequest);
        }

    }

    /**
     * Removing first keeps at most one pending retry, each call pushing it to reqInterval from
     * now.
     */
    private void DelayRequest() {
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, reqInterval);
    }

    /**
     * Immediate request that also cancels any pending delayed retry.
     */
    public Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            requestAdapters();
        }
    };

    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            // A retry is skipped while a regular waterfall ad is cached or a group round is still
            // open.
            if (isWaterfallLoaded() || !allowRequest) {

            } else {
                requestAdapters();
            }
        }
    };

    /**
     * True if any ad is cached, out-platform ones included, the bid succeeded, or a loaded C2S bid
     * adapter exists.
     */
    public boolean isLoaded() {
        if (!readyAdapters.isEmpty()) {
            return true;
        }
        if (isBidLoadSuccess() || GetLoadC2SBidAdapter() != null) {
            return true;
        }
        return false;
    }

    /**
     * Posted per group after the load timeout plus 2000 ms, so a group closes even if an adapter
     * never calls back.
     */
    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            checkRequestComplete();
        }
    };

    @Override
    public void checkRequestComplete() {
        // Reached from load and failure callbacks, the group timeout and the group walk; the bid
        // is settled only once isRequestComplete reports done.
        if (isRequestComplete()) {
            selectSuccessShowAd();
        }
    }

    /**
     * Collects the group's results and decides whether the round is over. Loaded adapters other
     * than the shown one enter the cache only if their priority key is free, so of two adapters
     * with equal keys the first stays; any non-shown adapter still in start or request state keeps
     * the group open. When none is pending, a group with no new ad moves the walk on, and one with
     * ads ends the round.
     */
    private boolean isRequestComplete() {
        boolean isOut = true;
        // No open group: the round counts as done, and a retry is scheduled when no ad is on
        // screen and none is loaded.
        if (groupAdapters.isEmpty()) {
            allowRequest = true;
            if (mShowAdapter == null && !isLoaded() && allowRequest) {
                mHandler.removeCallbacks(DelayRequestAdRunnable);
                mHandler.postDelayed(DelayRequestAdRunnable, reqInterval);
            }
            return true;
        }
        boolean isSuccess = false;
        int successSize = 0;
        Iterator it = groupAdapters.entrySet().iterator();

        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            int k = (Integer) entry.getKey();
            BidAdapter dAUAdapter = (BidAdapter) entry.getValue();
            if (dAUAdapter.getStateSuccess()) {
                isSuccess = true;
                if (dAUAdapter != mShowAdapter) {
                    if (!readyAdapters.containsKey(dAUAdapter.getAdPriorityPercent())) {
                        readyAdapters.put(dAUAdapter.getAdPriorityPercent(), dAUAdapter);
                    }
                    successSize++;
                } else {
                    continue;
                }
            } else if (dAUAdapter != mShowAdapter && (dAUAdapter.getStateRequest() || dAUAdapter.getStateStart())) {
                isOut = false;
            }
        }
        // The group timeout is cancelled once nothing is pending. After walking on, allowRequest
        // is true only if the walk ended, and then this returns true; if the next group started
        // loading, the result falls back to isSuccess.
        if (isOut) {
            mHandler.removeCallbacks(TimeDownRunnable);
            if (successSize == 0) {
                //组内没有成功广告，下一组请求
                requestAdaptersByGroup(currentGroup + 1, false);
            } else {
                groupAdapters.clear();
                allowRequest = true;
            }
            if (allowRequest) {
                if (!readyAdapters.isEmpty()) {
                    reportRotaRequestAdSuccess();
                }
                return true;
            }
        }
        return isSuccess;
    }

    /**
     * True when any group member other than the on-screen ad has loaded; the walk uses it to stop
     * before requesting a later group.
     */
    private boolean groupIsLoad() {
        boolean isOut = false;
        Iterator it = groupAdapters.entrySet().iterator();

        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            BidAdapter dAUAdapter = (BidAdapter) entry.getValue();
            if (dAUAdapter.getStateSuccess() && dAUAdapter != mShowAdapter) {
                isOut = true;
            }
        }
        return isOut;
    }

    private boolean isAdsReady(BidAdapter mAdapter) {
        return mAdapter != null && mAdapter.isLoaded();
    }

    //取价格最高且已就绪的瀑布流广告，未就绪的移出缓存并重新请求
    @Override
    protected BidAdapter getWfReadyBestPriceAdapter() {
        // A pick that is not ready is dropped from the cache, though removeLoadAdapters leaves
        // bidding adapters in place, told to load again with handle(0), and the search repeats on
        // what remains.
        BidAdapter adapter = selectAdapter();
        if (adapter == null) {
            return null;
        }
        if (isAdsReady(adapter)) {
            return adapter;
        }
        if (readyAdapters.containsValue(adapter)) {
            removeLoadAdapters(adapter);
        }
        adapter.handle(0);
        return getWfReadyBestPriceAdapter();
    }

    /**
     * Converts the config's second values to milliseconds. If the adapter timeout is under 30 s or
     * the walk timeout under 100 s, both fall back together: reqOutTime 120 with skipOutTime 20
     * gives 20000, so they become 60000 and 300000. reqInterTime 2 gives 2000, raised to 5000.
     * Without a config it returns early, leaving the timeouts at 0 and mHandler unset.
     */
    private void initAd(Context ctx) {
        if (config == null) {
            return;
        }
        groupTimeout = new Double(config.reqOutTime * 1000.0).intValue();
        adapterReqOutTime = new Double(config.skipOutTime * 1000.0).intValue();
        if (adapterReqOutTime < 30 * 1000 || groupTimeout < 100 * 1000) {
            adapterReqOutTime = 60 * 1000;
            groupTimeout = 5 * 60 * 1000;
        }
        reqInterval = new Double(config.reqInterTime * 1000.0).intValue();
        if (reqInterval < 5 * 1000) {
            reqInterval = 5 * 1000;
        }
        // All timers and the batch task run on the main thread through this handler.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig config) {

        // Creates no adapter here; callers skip a null result, so a new platform id gets no map
        // entry through this implementation.
        return null;
    }

    //设置请求广告的平台
    private void setRequestAdAdapter() {
        // Rebuilds all adapter maps from the current config: stale platforms are stopped before
        // new ones are added, then out-platform, offline and bid settings follow. A null config
        // yields an empty list, which stops and removes every waterfall adapter.
        List adPlatDistribConfigs = new ArrayList();
        if (config != null) {
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList(config.adPlatDistribConfigs));
        }
        stopOldPlatAdapter(adPlatDistribConfigs);
        addNewPlatAdapter(adPlatDistribConfigs);
        addOutPlatAdapter();//添加其他平台的
        addOfflineOutPlatAdapter();
        setBidConfig();
    }

    /**
     * Clearing mShowAdapter first lets the closed adapter be requested again; a bidding adapter
     * ends through closeBid, an out-platform C2S one through finish.
     */
    public void onAdClosed(BidAdapter adapter) {
        mShowAdapter = null;
        if (adapter != null) {
            if (adapter.isBidding()) {
                if (!adapter.isOutPlatC2SShowAdapter()) {
                    super.closeBid();
                } else {
                    adapter.finish();
                }
            }
        }
    }

    /**
     * Waterfall loads are cached at once and may settle the round; other bid types go to the base
     * bid handling, except out-platform C2S show adapters, which are ignored here. Unlike
     * isRequestComplete, this put replaces an entry with the same key.
     */
    public void onAdLoaded(BidAdapter adapter) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            readyAdapters.put(adapter.getAdPriorityPercent(), adapter);
            checkRequestComplete();
        } else if (!adapter.isOutPlatC2SShowAdapter()) {
            onBidLoad(adapter, true);
        }
    }

    public void onAdBidPrice(BidAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    /**
     * Keeps only platforms whose id appears in requestPlatlist; the rest are stopped and removed
     * through the iterator, which allows removal during the loop.
     */
    private void stopOldPlatAdapter(List requestPlatlist) {
        Iterator it = platAdapters.entrySet().iterator();
        lab:
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            int k = (Integer) entry.getKey();
            for (int i = 0; i < requestPlatlist.size(); i++) {
                AdzConfig azc = (AdzConfig) requestPlatlist.get(i);
                if (k == azc.platId) {
                    continue lab;
                }
            }
            BidAdapter adapter = (BidAdapter) entry.getValue();
            adapter.stopLoad();
            it.remove();
        }
    }

    /**
     * A null config counts as empty; otherwise all three lists must be non-null.
     */
    private boolean isNoPlatConfig(AdConfig2 config) {
        return (config == null || (config.bidPlatVirIds.isEmpty() && config.adPlatDistribConfigs.isEmpty() && config.outAdPlatDistribConfigs.isEmpty()));
    }


    /**
     * A waterfall failure only rechecks the group; a bid failure goes to the base bid handling and
     * refreshes the video state.
     */
    public void onAdFailedToLoad(BidAdapter adapter, String obj) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            checkRequestComplete();
        } else {
            onBidLoad(adapter, false);
            setVideoStateCallBack();
        }
    }

    /**
     * Bidding adapters are never removed here. Matching is by identity, and every key mapped to
     * the adapter is removed.
     */
    private void removeLoadAdapters(BidAdapter dAUAdapter) {
        if (dAUAdapter.isBidding()) {
            return;
        }
        Iterator itx = readyAdapters.entrySet().iterator();
        while (itx.hasNext()) {
            Entry entrys = (Entry) itx.next();
            BidAdapter dauAdapter = (BidAdapter) entrys.getValue();
            if (dauAdapter == dAUAdapter) {
                itx.remove();
            }
        }
    }

    /**
     * Picks the best ready waterfall ad and, if the bid succeeded, its winner; a winner that is no
     * longer ready is cleared and the bid marked failed before the choice.
     */
    public void show(final ShowCallback listener) {
        BidAdapter adapter = getWfReadyBestPriceAdapter();
        BidAdapter bid = null;
        if (isBidLoadSuccess()) {
            BidAdapter bida = getBidWinAdapter();
            if (isAdsReady(bida)) {
                bid = bida;
            } else {
                setWinAdapter(null);
                setBidFalse();
            }
        }
        showBestPriceAdapter(adapter, bid, listener);

    }

    /**
     * The bid wins ties: bid 2.0 against waterfall 2.0 shows the bid, while waterfall 2.5 clears
     * the winner and shows the waterfall. With no bid winner, the waterfall pick and any loaded
     * C2S bid adapter go to GetCompareC2SPricePlat, whose result is shown.
     */
    private void showBestPriceAdapter(BidAdapter Wf, BidAdapter bid, final ShowCallback listener) {
        if (Wf == null && bid == null) {
            tryAdvanceShowBid(listener);
            return;
        }
        if (bid != null) {
            if (Wf != null) {
                if (bid.getAdPrice() >= Wf.getAdPrice()) {
                    showAdsAdapter(bid, listener);
                } else {
                    setWinAdapter(null);
                    setBidFalse();
                    showAdsAdapter(Wf, listener);
                }
                return;
            } else {
                showAdsAdapter(bid, listener);
                return;
            }
        }
        BidAdapter noWinAdapter = GetLoadC2SBidAdapter();
        BidAdapter noWinBid = GetCompareC2SPricePlat(noWinAdapter, Wf);
        showAdsAdapter(noWinBid, listener);
    }

    /**
     * Used when neither a waterfall ad nor a bid winner is ready: a loaded C2S bid adapter may be
     * shown early, otherwise the failure reason carries the bid status and cache state.
     */
    private void tryAdvanceShowBid(final ShowCallback listener) {
        BidAdapter noWinAdapter = GetLoadC2SBidAdapter();
        BidAdapter noWinBid = GetCompareC2SPricePlat(noWinAdapter, null);
        if (noWinBid != null) {
            showAdsAdapter(noWinBid, listener);
        } else {
            listener.onAdFailedToShow("show fail wf无缓存 且 bid 无法展示/提前展示 bid status " + status
                    + " mLoadAdapters isEmpty " + readyAdapters.isEmpty()
            );
        }

    }

    /**
     * This and the other lifecycle hooks below act only while an ad is on screen, passing the
     * event to that adapter.
     */
    public void onBackPressed() {
        if (mShowAdapter != null) {
            mShowAdapter.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShowAdapter != null) {
            mShowAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void close() {
        super.close();

    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    /**
     * A waterfall ad leaves the cache before showing so it cannot be picked again. mShowAdapter is
     * set and the listener told of success before the view is added and playback starts; a
     * bidding, non-out-platform ad also sets the base bid show status. An emptied cache refreshes
     * the video state.
     */
    private void showAdsAdapter(BidAdapter adapter, final ShowCallback listener) {
        if (!adapter.isBidding()) {
            if (readyAdapters.containsValue(adapter)) {
                removeLoadAdapters(adapter);
            }
        }
        mShowAdapter = adapter;
        listener.onAdSuccessShow();
        adapter.addFullScreenView();
        if (adapter.isBidding()) {
            if (!adapter.isOutPlatC2SShowAdapter()) {
                setBidShowStatus();
            }
        }
        adapter.startShowAd();
        if (readyAdapters.isEmpty()) {
            setVideoStateCallBack();
        }
    }

    /**
     * Consumes a pending config once; true tells the caller the adapter maps need rebuilding.
     */
    private boolean updateNewConfig() {
        if (newConfig != null) {
            config = newConfig;
            newConfig = null;
            return true;
        }
        return false;
    }

    /**
     * Platforms without an adapter class are skipped; an existing adapter keeps its state and
     * takes the new config, with this.config as the slot config because the loop's local config
     * hides the field.
     */
    private void addNewPlatAdapter(List requestPlatlist) {
        for (int i = 0; i < requestPlatlist.size(); i++) {
            AdzConfig config = (AdzConfig) requestPlatlist.get(i);
            Class adapterClass = getAdapterClass(config.platId);
            if (adapterClass == null) {
                continue;
            }

            if (platAdapters.containsKey(config.platId)) {
                //有相同的就不添加，配置转换成最新的
                BidAdapter adapter = (BidAdapter) platAdapters.get(config.platId);
                if (this.config != null && adapter != null) {
                    adapter.reSetConfig(this.config, config);
                    platAdapters.put(config.platId, adapter);
                }
            } else {
                Object adAdapter = newDAUAdsdapter(adapterClass, config);
                if (adAdapter != null) {
                    platAdapters.put(config.platId, (BidAdapter) adAdapter);
                }
            }
        }
    }

    /**
     * Marks the slot as requesting, applies any pending config, rebuilds adapters even when the
     * config is unchanged, then starts a cycle, whose own config check then finds nothing pending.
     */
    public void load() {
        isRequestAds = true;
        updateNewConfig();
        setRequestAdAdapter();
        requestAdapters();
    }

    /**
     * Counts only cached ads from regular waterfall platforms; a cache holding only out-platform
     * or offline ads returns false, so those do not block the next retry.
     */
    public boolean isWaterfallLoaded() {
        if (readyAdapters == null || readyAdapters.size() <= 0) {
            return false;
        }
        Set adelementset = readyAdapters.entrySet();
        Iterator iterator = adelementset.iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            BidAdapter adapter = (BidAdapter) entry.getValue();
            //中台 和离线返回已经加载完的广告
            if ((outPlatAdapters.containsKey(adapter.getAdPlatId())) || offlineOutPlatAdapters.containsKey(adapter.getAdPlatId())) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public void reSetConfig(AdConfig2 data) {
        // The new config waits for the next cycle, except when the current config has no platforms
        // and the new one has: then, if the SDK reports this slot as requesting, a cycle starts
        // now and applies it.
        newConfig = data;
        if (isNoPlatConfig(config) && !isNoPlatConfig(newConfig)) {
            if (com.jh.sdk.AdsSdkFacade.getInstance().isRequestAds((config != null ? config : newConfig).adzCode)) {
                requestAdapters();
            }
        }
    }


    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
        // After the base report, a slot with nothing loaded and no open round retries at once,
        // replacing any pending delayed retry.
        if (!isLoaded() && allowRequest) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }

    /**
     * 处理其他平台（非离线）
     */
    private void addOutPlatAdapter() {
        // Takes the non-offline entries of outAdPlatDistribConfigs; the map is cleared only when
        // that list is empty.
        List OutPlatDistribConfigs = new ArrayList();
        if (this.config != null) {
            OutPlatDistribConfigs = Collections.synchronizedList(new ArrayList(this.config.outAdPlatDistribConfigs));
        }


        if (OutPlatDistribConfigs.size() == 0) {
            outPlatAdapters.clear();
        }
        for (int i = 0; i < OutPlatDistribConfigs.size(); i++) {
            AdzConfig newconfig = (AdzConfig) OutPlatDistribConfigs.get(i);
            Class adapterClass = getAdapterClass(newconfig.platId);
            if (adapterClass == null) {
                continue;
            }
            if (isOfflineAdPlatDistribConfig(newconfig)) {
                continue;
            }


            if (outPlatAdapters.containsKey(newconfig.platId)) {
                //有相同的就不添加，配置转换成最新的
                BidAdapter adapter = (BidAdapter) outPlatAdapters.get(newconfig.platId);
                if (adapter != null && this.config != null) {
                    adapter.reSetConfig(this.config, newconfig);
                }
                outPlatAdapters.put(newconfig.platId, adapter);
            } else {
                Object adAdapter = newDAUAdsdapter(adapterClass, newconfig);
                if (adAdapter != null) {
                    outPlatAdapters.put(newconfig.platId, (BidAdapter) adAdapter);
                }
            }

        }
    }


    private void addOfflineOutPlatAdapter() {
        // Reads the same list as addOutPlatAdapter but keeps only offline entries, so each
        // out-platform config lands in at most one of the two maps.
        List OutPlatDistribConfigs = new ArrayList();
        if (this.config != null) {
            OutPlatDistribConfigs = Collections.synchronizedList(new ArrayList(this.config.outAdPlatDistribConfigs));
        }


        if (OutPlatDistribConfigs.size() == 0) {
            offlineOutPlatAdapters.clear();
        }
        for (int i = 0; i < OutPlatDistribConfigs.size(); i++) {
            AdzConfig newconfig = (AdzConfig) OutPlatDistribConfigs.get(i);
            Class adapterClass = getAdapterClass(newconfig.platId);
            if (adapterClass == null) {
                continue;
            }
            if(!isOfflineAdPlatDistribConfig(newconfig)){
                continue;
            }
            if (offlineOutPlatAdapters.containsKey(newconfig.platId)) {
                //有相同的就不添加，配置转换成最新的
                BidAdapter adapter = (BidAdapter) offlineOutPlatAdapters.get(newconfig.platId);
                if (adapter != null && this.config != null) {
                    adapter.reSetConfig(this.config, newconfig);
                }
                offlineOutPlatAdapters.put(newconfig.platId, adapter);
            } else {
                Object adAdapter = newDAUAdsdapter(adapterClass, newconfig);
                if (adAdapter != null) {
                    offlineOutPlatAdapters.put(newconfig.platId, (BidAdapter) adAdapter);
                }
            }

        }
    }



    /**
     * Loads every idle, unloaded, not-shown offline adapter at once with a fixed 90000 ms timeout;
     * these are not put in groupAdapters, so the group walk does not wait for them.
     */
    private void requestOfflineOutPlat(){
        if (offlineOutPlatAdapters.size() < 1) {
            return;
        }
        Iterator it = offlineOutPlatAdapters.entrySet().iterator();

        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            int k = (Integer) entry.getKey();
            BidAdapter dAUAdapter = (BidAdapter) entry.getValue();
            if (!dAUAdapter.getStateRequest() && !dAUAdapter.getStateSuccess() && dAUAdapter != mShowAdapter) {
                dAUAdapter.setReqOutTime(90000);
                dAUAdapter.handle(0);
            }
        }
    }




    /**
     * Same rule for non-offline out-platform adapters, run from the time task just before group 1.
     */
    private void requestAdaptersOutPlat() {
        if (outPlatAdapters.size() < 1) {
            return;
        }
        Iterator it = outPlatAdapters.entrySet().iterator();

        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            int k = (Integer) entry.getKey();
            BidAdapter dAUAdapter = (BidAdapter) entry.getValue();
            if (!dAUAdapter.getStateRequest() && !dAUAdapter.getStateSuccess() && dAUAdapter != mShowAdapter) {
                dAUAdapter.setReqOutTime(90000);
                dAUAdapter.handle(0);
            }
        }
    }

    /**
     * On a show timeout the adapter is notified, an adz code of NATIVE_OVER also closes it, and
     * mShowAdapter is cleared.
     */
    protected Runnable TimeShowRunnable = new Runnable() {

        @Override
        public void run() {
            if (mShowAdapter != null) {
                mShowAdapter.getAdPlatId();
                mShowAdapter.notifyShowTimeOut();
                if (config != null && TextUtils.equals("NATIVE_OVER", config.adzCode)) {
                    mShowAdapter.notifyCloseAd();
                }
                mShowAdapter = null;
            }
        }
    };

    /**
     * Settles the bid once a round is over and bidding has reached a final state. The bid winner
     * goes ahead only with a strictly higher price, and its lose price is raised to the waterfall
     * price when that is higher. Example: bid 3.5, waterfall 2.0 and lose price 1.0 give lose
     * price 2.0 and loadRealWinBid. On a tie or a lower bid, a succeeded bid is told it lost at
     * the waterfall price, and the waterfall gets the bid price and platform as loser, 0 and -1
     * when no winner exists.
     */
    private void selectSuccessShowAd() {
        if (!allowRequest) {
            return;
        }
        if (!(isSuccessBidAd() || isNoBid() || isBidFail() || isLoadFail())) {
            return;
        }
        double bidMaxPrice = 0;
        double wfMaxPrice = 0;
        int bidTargetPlatId = -1;
        int wfTargetPlatId = -1;

        BidAdapter showWfAdapter = null;//待展示适配器
        BidAdapter showBidAdapter = null;
        if (!readyAdapters.isEmpty()) {
            showWfAdapter = getWfReadyBestPriceAdapter();
            if (showWfAdapter != null) {
                wfMaxPrice = showWfAdapter.getAdPrice();
                wfTargetPlatId = showWfAdapter.getAdPlatId();
            } else {
                setVideoStateCallBack();
            }
        }
        if (isSuccessBidAd()) {
            showBidAdapter = getBidWinAdapter();
            if (showBidAdapter != null) {
                bidMaxPrice = showBidAdapter.getAdPrice();
                bidTargetPlatId = showBidAdapter.getAdPlatId();
            }
        }
        // Unlike showBestPriceAdapter, an equal price goes to the waterfall here.
        if (showBidAdapter != null && bidMaxPrice > wfMaxPrice) {
            if (wfMaxPrice > showBidAdapter.getLosePrice()) {
                showBidAdapter.setLosePrice(wfMaxPrice);
                showBidAdapter.setLosePlat(wfTargetPlatId);
            }
            //可以展示竞价广告
            loadRealWinBid(showBidAdapter);
            if (config != null) {
                AdsManager.getInstance().ecpmCallBack(config.adzType, bidMaxPrice);
            }
        } else {
            if (isSuccessBidAd()) {
                boolean bidValid = false;
                notifyBidResult(bidValid, wfMaxPrice);
                setBidFalse();
            }
            if (showWfAdapter != null) {
                showWfAdapter.setLosePrice(bidMaxPrice);
                showWfAdapter.setLosePlat(bidTargetPlatId);
            }

            if (config != null) {
                AdsManager.getInstance().ecpmCallBack(config.adzType, wfMaxPrice);
            }
        }
    }

    /**
     * Discards its message.
     */
    private void log(String msg) {}
}
