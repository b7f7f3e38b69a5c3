/*
 * Runs a bidding round over adapters built from platform configs and split into S2S, BKS and C2S
 * groups, then follows the winner through load, show and close. setRequestBid builds the adapters.
 * On a pool thread it sends S2S and BKS requests through RemoteBidder and starts C2S bidding, then
 * waits on a three-count latch that each group releases once, either when it has answered or when
 * it has nothing to ask. Adapters that report collect in bidAdapters, which is kept sorted with
 * the highest price first; after the wait the top positive price wins and the second entry becomes
 * its lose price. One status field gates every step: requests restart only from default, failed or
 * closed states, and onBidLoad acts only while loading, falling back to the next loaded C2S
 * adapter when the winner fails to load.
 */
package com.ads.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.StringCodec;
import com.ads.adapters.BidAdapter;
import com.jh.biddingkit.remote.RemoteAuctionListener;
import com.jh.biddingkit.remote.RemoteBidder;
import com.jh.biddingkit.utils.BidThreadUtils;
import com.jh.utils.NetworkUtil;
import com.utils.AdsBidStatus;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adconfig.AdzConfig;
import adconfig.BidPlatConfig;
import bidmodels.BidRequest;
import bidmodels.BidResult;

public class BaseBidController extends BidController {
    private static final String TAG = "BaseBidController";

    /**
     * Adapter chosen by checkBiddingComplete, onBidLoad or GetCompareC2SPricePlat; clearCache does
     * not finish it, so it survives into the next round until closeBid or closeExploratoryBid
     * finishes it.
     */
    private BidAdapter winAdapter = null;//获胜的adapter

    /**
     * Like winAdapter, this adapter is spared by clearCache, and a C2S adapter with the same
     * platform id is skipped with price 0 in startRequestC2SBid.
     */
    protected BidAdapter mShowAdapter = null;//展示的adapter

    /**
     * Drives the whole flow: setRequestBid restarts only from DEFAULT, LOAD_FAIL, BID_FIL or
     * CLOSE, and onBidLoad acts only in LOAD.
     */
    protected AdsBidStatus status = AdsBidStatus.DEFAULT;

    @Deprecated
    private volatile BidAdapter showBannerAdapter = null;
    @Deprecated
    public volatile boolean isStartRequestBid = false;

    /**
     * Each group map is keyed by platform id, so a second config with the same id in the same
     * group replaces the earlier adapter.
     */
    ConcurrentHashMap bksAdapters = new ConcurrentHashMap(); //bks
    ConcurrentHashMap s2sAdapters = new ConcurrentHashMap(); //s2s
    ConcurrentHashMap c2sAdapters = new ConcurrentHashMap(); //c2s
    /**
     * Adapters that have reported a bid in this round, re-sorted by sortList on each new entry so
     * index 0 holds the highest price.
     */
    List bidAdapters = Collections.synchronizedList(new ArrayList<BidAdapter>());

    private List<BidPlatConfig> bidConfigs;//配置
    /**
     * Given in seconds: it is multiplied by 1000 both for each adapter's request timeout and for
     * the latch wait.
     */
    protected double mBidRequestOutTime = 10; //超时
    /**
     * Shared with the remote callbacks and notifyBidAdapterLoad, which count it down; it is null
     * between rounds, so late callbacks then do nothing.
     */
    private CountDownLatch countDownLatch;
    private boolean isS2SBack = false;
    private boolean isBKSBack = false;
    private boolean isC2SBack = false;

    public void checkRequestComplete() {

    }

    @Override
    public void init(Context context) {
        super.init(context);

    }

    public void initBid(Context context) {

    }

    /**
     * Builds one adapter per config and files it by bid type; a config whose class lookup returns
     * null is skipped without error.
     */
    private void addBidAdapter(List<BidPlatConfig> adapterConfigs) {
        for (int i = 0; i < adapterConfigs.size(); i++) {
            final BidPlatConfig config = adapterConfigs.get(i);
            Class<?> adapter = null;
            // With openRtb set to 1 the class comes from material and adz type and the bid type is
            // forced to S2S; otherwise both come from the platform id.
            if (config.openRtb == 1) {
                adapter = getClassByOrtbMaterial(config.materialType, config.adzType);
            } else {
                adapter = getClassByBidAdPlatId(config.platformId);
            }
            if (adapter == null) {
                continue;
            }

            AdsBidType adsBidType;
            if (config.openRtb == 1) {
                adsBidType = AdsBidType.S2S;
            } else {
                adsBidType = getPlatIdBidType(config.platformId);
            }
            AdzConfig adzConfig = new AdzConfig();
            adzConfig.platId = config.platformId;
            // The rate string is parsed into a double with StringCodec.
            adzConfig.rate = StringCodec.parseDouble(config.rate);
            adzConfig.adIdVals = config.adIdVals;
            adzConfig.admobPlatVirIds = config.platVirIds;
            adzConfig.timesLimit = config.timesLimit;
            adzConfig.showOutTime = config.showTimeOut;
            adzConfig.sharePercent = config.sharePercent;
            adzConfig.platType = config.platType;
            adzConfig.reqInter = config.reqInter;
            adzConfig.adzPlat = config.adzPlat;
            // Adapter creation is delegated to newDAUAdsdapter, which returns null in this class,
            // so no adapter is built unless that method is overridden.
            BidAdapter adapterIns =
                    (BidAdapter) newDAUAdsdapter(adapter, adzConfig);
            if (adapterIns != null) {
                // Converts seconds to milliseconds, e.g. a timeout of 10 gives 10000 ms.
                adapterIns.setReqOutTime(StringCodec.toMillis(mBidRequestOutTime * 1000.0));
                adapterIns.setBiddingType(adsBidType);
                adapterIns.setFloorPrice(config.floorPrice);
                // An adapter of any other bid type is created but placed in no map, so it never
                // takes part in the round. Status becomes REQUEST only when at least one adapter
                // is filed.
                if (adsBidType.equals(AdsBidType.S2S)) {
                    s2sAdapters.put(config.platformId, adapterIns);
                    setBidStatus(AdsBidStatus.REQUEST);
                } else if (adsBidType.equals(AdsBidType.C2S)) {
                    c2sAdapters.put(config.platformId, adapterIns);
                    setBidStatus(AdsBidStatus.REQUEST);
                } else if (adsBidType.equals(AdsBidType.BKS)) {
                    bksAdapters.put(config.platformId, adapterIns);
                    setBidStatus(AdsBidStatus.REQUEST);
                }
            }
        }
    }

    // 开始请求广告
    public void setRequestBid() {
        // A missing config, or an empty or null platform list, marks NOBID and starts nothing.
        if (isNoBidConfig()) {//没有配置，直接返回
            setBidStatus(AdsBidStatus.NOBID);
            return;
        }
        //设置无bidding状态
        if (status == AdsBidStatus.NOBID) {
            // NOBID is turned into DEFAULT here so the state check below lets a new round start
            // once config is present.
            setBidStatus(AdsBidStatus.DEFAULT);
        }
        //只有默认、加载失败、竞价失败或关闭状态才重新请求
        if (!(status == AdsBidStatus.DEFAULT
                || status == AdsBidStatus.LOAD_FAIL || status == AdsBidStatus.BID_FIL || status == AdsBidStatus.CLOSE))
            return;

        // Must run before addBidAdapter: it empties the group maps and bidAdapters that the new
        // adapters are about to fill.
        clearCache();
        addBidAdapter(bidConfigs);
        isStartRequestBid = true;
        BidThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                // Three counts, one per group (S2S, BKS, C2S). For example, with no S2S or BKS
                // requests and two C2S adapters, two counts drop at once and the last one drops
                // when both C2S adapters have reported.
                final CountDownLatch latch = new CountDownLatch(3);
                // Stored in the field so the remote callbacks and notifyBidAdapterLoad can count
                // it down; the local copy is what this thread waits on.
                countDownLatch = latch;
                final ConcurrentHashMap<Integer, BidRequest> requestS2SMap =
                        new ConcurrentHashMap<>();

                Set<Map.Entry<Integer, BidAdapter>> s2sEntries = s2sAdapters
                        .entrySet();
                for (Map.Entry<Integer, BidAdapter> entry : s2sEntries) {
                    final int key = entry.getKey();
                    final BidAdapter adapter = entry.getValue();

                    BidRequest requestS2S = null;
                    boolean canRequest = adapter.canShowFourLimit();
                    boolean canReqInterAd = adapter.canReqInterAd();
                    // Only an adapter that passes both checks builds a request; a null request
                    // leaves it out of the map, so it is not sent.
                    if (canRequest && canReqInterAd) {
                        requestS2S = adapter.handleBidder();
                    }
                    if (requestS2S != null) {
                        requestS2SMap.put(key, requestS2S);
                    }
                }
                // Nothing to send means no callback will come, so the S2S count is released here.
                if (requestS2SMap.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isS2SBack = true;
                }
                //bks
                final ConcurrentHashMap<Integer, BidRequest> requestBKSMap =
                        new ConcurrentHashMap<>();
                Set<Map.Entry<Integer, BidAdapter>> bksEntries = bksAdapters
                        .entrySet();
                for (Map.Entry<Integer, BidAdapter> entry : bksEntries) {
                    final int key = entry.getKey();
                    final BidAdapter adapter = entry.getValue();
                    BidRequest requestBKS = null;
                    boolean canRequest = adapter.canShowFourLimit();
                    boolean canReqInterAd = adapter.canReqInterAd();
                    if (canRequest && canReqInterAd) {
                        requestBKS = adapter.handleBidder();
                    }
                    if (requestBKS != null) {
                        requestBKSMap.put(key, requestBKS);
                    }
                }
                if (requestBKSMap.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isBKSBack = true;
                }
                //c2s
                isC2SBack = true;
                if (c2sAdapters.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();//空的情况下,等待回来;
                }

                // C2S bidding starts on this thread before the S2S and BKS remote requests are
                // sent.
                startRequestC2SBid();
                if (!requestS2SMap.isEmpty()) {
                    startS2SRemoteBid(requestS2SMap, AdsBidType.S2S);
                }
                if (!requestBKSMap.isEmpty()) {
                    startBKSRemoteBid(requestBKSMap, AdsBidType.BKS);
                }

                try {
                    // Waits at most the bid timeout plus one second, e.g. 10 s gives 11000 ms,
                    // with 11000 as the fallback if parsing fails; after a timeout the round ends
                    // with whatever has reported.
                    latch.await(
                            StringCodec.parseLong(mBidRequestOutTime * 1000.0 + 1000, 11000),
                            TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Picks the winner from bidAdapters as they stand after the wait, whether or not
                // every group answered.
                checkBiddingComplete();

                checkRequestComplete();
                // Clears the field only when no newer round has replaced it, so a later round's
                // latch is left alone.
                if (countDownLatch == latch) {
                    countDownLatch = null;
                }
            }

        });
        // Runs on the calling thread straight after the task is queued, not after results arrive.
        reportBidderRequest();
    }

    /**
     * Relies on bidAdapters being sorted: index 0 wins only with a positive price, and index 1
     * gives the lose platform and price. For example, prices 1.2 and 0.8 give a win at 1.2 with a
     * lose price of 0.8; a lone entry at 0 gives BID_FIL.
     */
    private void checkBiddingComplete() {
        if (bidAdapters.isEmpty()) {//全部失败
            setBidStatus(AdsBidStatus.BID_FIL);
        } else {
            if (((BidAdapter) bidAdapters.get(0)).getAdPrice() > 0) {
                //有成功的广告
                BidAdapter winAdapter = (BidAdapter) bidAdapters.get(0);
                setWinAdapter(winAdapter);
                //获取次高出价
                if (bidAdapters.size() > 1 && bidAdapters.get(1) != null) {
                    int losePlat = ((BidAdapter) bidAdapters.get(1)).getAdPlatId();
                    double losePrice = ((BidAdapter) bidAdapters.get(1)).getAdPrice();
                    winAdapter.setLosePlat(losePlat);
                    winAdapter.setLosePrice(losePrice);
                }

                winAdapter.notifyBidPriceHeigh();
                setBidStatus(AdsBidStatus.RESULT);
            } else {
                setBidStatus(AdsBidStatus.BID_FIL);
            }
        }
    }

    /**
     * Resets the back flags and group maps, then empties bidAdapters, finishing every entry except
     * the current win and show adapters, which stay alive for later use.
     */
    private void clearCache() {
        isBKSBack = false;
        isS2SBack = false;
        isC2SBack = false;
        s2sAdapters.clear();
        c2sAdapters.clear();
        bksAdapters.clear();

        for (Iterator iter = bidAdapters.iterator(); iter.hasNext(); ) {
            BidAdapter element = (BidAdapter) iter.next();
            if (element != null) {
                if (element != winAdapter && element != mShowAdapter) {
                    element.finish();
                }
            }
            iter.remove();
        }
    }

    /**
     * s2s请求广告
     *
     * @param reqeustMap
     */
    private void startS2SRemoteBid(final ConcurrentHashMap<Integer, BidRequest> reqeustMap, AdsBidType bidType) {


        // Results are routed by the platform id they carry; an id that fails to parse falls to 0
        // and is dropped.
        RemoteAuctionListener listener = new RemoteAuctionListener() {
            @Override
            public void onAuctionBack(List<BidResult> bidResults) {
                final List<Integer> requestKeys = new ArrayList<>(reqeustMap.keySet());
                if (bidResults != null) {
                    for (int i = 0; i < bidResults.size(); i++) {
                        BidResult bidResult = bidResults.get(i);
                        if (bidResult != null) {
                            int platId = StringCodec.parseInt(bidResult.getPlatformId(), 0);

                            if (platId != 0) {

                                BidAdapter adapter = (BidAdapter) s2sAdapters.get(platId);
                                if (adapter != null) {
                                    adapter.onBidResult(bidResult);
                                }
                            }
                        }
                    }
                }

                // Every adapter that was asked but still has no positive price after the results
                // are applied records a failed receive.
                for (final Integer key : requestKeys) {
                    BidAdapter adapter = (BidAdapter) s2sAdapters.get(key);
                    if (adapter != null && adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }

                // Releases the S2S count once per callback; the same listener also handles a null
                // result list.
                isS2SBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }

            }
        };

        RemoteBidder remoteBidder = new RemoteBidder(reqeustMap, bidType, mBidRequestOutTime);
        remoteBidder.startRemoteAction(listener);

    }

    private void startBKSRemoteBid(final ConcurrentHashMap<Integer, BidRequest> reqeustMap, AdsBidType bidType) {


        // Mirrors the S2S listener but looks adapters up in bksAdapters and releases the BKS
        // count.
        RemoteAuctionListener listener = new RemoteAuctionListener() {
            @Override
            public void onAuctionBack(List<BidResult> bidResults) {
                final List<Integer> requestKeys = new ArrayList<>(reqeustMap.keySet());
                if (bidResults != null) {
                    for (int i = 0; i < bidResults.size(); i++) {
                        BidResult bidResult = bidResults.get(i);
                        if (bidResult != null) {
                            int platId = StringCodec.parseInt(bidResult.getPlatformId(), 0);

                            if (platId != 0) {

                                BidAdapter adapter = (BidAdapter) bksAdapters.get(platId);
                                if (adapter != null) {
                                    adapter.onBidResult(bidResult);
                                }
                            }
                        }
                    }
                }

                for (final Integer key : requestKeys) {
                    BidAdapter adapter = (BidAdapter) bksAdapters.get(key);
                    if (adapter != null && adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }

                isBKSBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }

            }
        };

        RemoteBidder remoteBidder = new RemoteBidder(reqeustMap, bidType, mBidRequestOutTime);
        // Goes through startBKSRemoteAction rather than startRemoteAction, with the same timeout
        // in seconds.
        remoteBidder.startBKSRemoteAction(listener);

    }

    /**
     * Each C2S adapter either bids through handleBidder or, when it matches the show adapter's
     * platform, fails either check or is already requesting, is reported at once with price 0 so
     * it still counts toward the group total.
     */
    private void startRequestC2SBid() {

        Set<Map.Entry<Integer, BidAdapter>> c2sEntries = c2sAdapters.entrySet();
        for (Map.Entry<Integer, BidAdapter> entry : c2sEntries) {
            isC2SBack = false;
            int key = entry.getKey();

            final BidAdapter adapter = entry.getValue();
            if (mShowAdapter != null && mShowAdapter.getAdPlatId() == key) {
                //已经加载过了
                adapter.setBidAdPrice(0);
                notifyBidAdapterLoad(adapter);
            } else if (!adapter.canShowFourLimit()) {
                adapter.setBidAdPrice(0);
                notifyBidAdapterLoad(adapter);
            } else if (!adapter.canReqInterAd()) {
                adapter.setBidAdPrice(0);
                notifyBidAdapterLoad(adapter);
            } else if (adapter.isRequestingC2SInstanceAds()) {
                adapter.setBidAdPrice(0);
                notifyBidAdapterLoad(adapter);
            } else {
                adapter.handleBidder();
            }

        }
    }

    /**
     * Returns null here, which makes addBidAdapter skip every config.
     */
    public BidAdapter newDAUAdsdapter(Class<?> clazz, AdzConfig mAdzConfig) {
        return null;
    }


    /**
     * Called for each adapter that reports. The contains check keeps an adapter from being listed
     * twice, and each new entry triggers a re-sort.
     */
    public void notifyBidAdapterLoad(BidAdapter adapter) {

        if (!bidAdapters.contains(adapter)) {
            bidAdapters.add(adapter);
            sortList(bidAdapters);
        }
        if (adapter.getBiddingType() == AdsBidType.C2S) {
            int backCount = 0;
            for (int i = 0; i < bidAdapters.size(); i++) {
                BidAdapter china = (BidAdapter) bidAdapters.get(i);
                if (china.getBiddingType() == AdsBidType.C2S) {
                    backCount++;
                }
            }
            // This counts down once, when the number of C2S entries in bidAdapters reaches the
            // number of configured C2S adapters. The contains check above stops an adapter from
            // being counted twice, and isC2SBack stops a second count down when an adapter
            // reports again after the group is complete.
            if (backCount == c2sAdapters.size() && !isC2SBack) {
                isC2SBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }

    }


    /**
     * Reports the outcome at one price to every adapter that has a positive price.
     */
    public void notifyBidResult(boolean isSuccess, double price) {
        if (bidAdapters.isEmpty()) {
            return;
        }
        // Only adapters with a positive price are told the result. Only the current winner, or
        // index 0 when there is none, can receive a win; every other adapter is told it lost.
        for (int i = 0; i < bidAdapters.size(); i++) {
            BidAdapter adapter = (BidAdapter) bidAdapters.get(i);
            if (adapter.getAdPrice() <= 0) {
                continue;//价格大于0才处理
            }
            if (winAdapter != null ? adapter == winAdapter : i == 0) {
                adapter.checkReceiveBidResult(isSuccess, price, "wtf", new HashMap<>());
            } else {
                adapter.checkReceiveBidResult(false, price, "wtf", new HashMap<>());
            }
        }

    }

    @Deprecated
    public boolean canNotifyBidResult() {
        // True only when no winner is waiting in RESULT and no request is in flight.
        return !isSuccessBidAd() && status != AdsBidStatus.REQUEST;
    }

    public void setVideoStateCallBack() {
        //不做任何处理
    }


    public void close() {
        //不做任何处理
    }

    /**
     * CLOSE is one of the states setRequestBid accepts, so for the ad type video a new round
     * starts straight away unless NetworkUtil says to stop requesting without a network.
     */
    public void closeBid() {
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }

        if (TextUtils.equals(AdType, "video") && !NetworkUtil.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }


    /**
     * Same as closeBid but never starts a new round.
     */
    public void closeExploratoryBid() {
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }
    }

    public BidAdapter getBidWinAdapter() {
        return winAdapter;
    }

    public void setWinAdapter(BidAdapter adapter) {
        winAdapter = adapter;
    }

    /**
     * Sorts by price, highest first, e.g. 0.5, 1.2, 0.8 becomes 1.2, 0.8, 0.5; any exception from
     * the comparator is swallowed and leaves the order as the sort left it.
     */
    private void sortList(List<BidAdapter> launchs) {
        if (launchs.size() < 1) {

            return;
        }

        try {
            Collections.sort(launchs, new Comparator<BidAdapter>() {
                public int compare(BidAdapter arg0, BidAdapter arg1) {
                    return (arg0.getAdPrice() - arg1.getAdPrice()) > 0
                            ? -1
                            : (arg0.getAdPrice() == arg1.getAdPrice() ? 0 : 1);
                }
            });

        } catch (Exception e) {

        }

    }


    @Deprecated
    public void onBidAdStarted() {
        //不做处理
    }


    /**
     * Load callback from an adapter. When loading really succeeded, the adapter becomes the winner
     * and every priced adapter hears the result at its price; otherwise the next loaded C2S
     * adapter is tried.
     */
    public void onBidLoad(BidAdapter adapter, boolean bSuccess) {
        // 广告返回时返回当前状态,底层加载失败时更新状态
        if (!isLoadBidStatus()) {//不是loading就忽略
            return;
        }

        if (bSuccess && adapter.isLoaded()) {//真正加载成功
            setWinAdapter(adapter);
            notifyBidResult(true, adapter.getAdPrice());
            setBidStatus(AdsBidStatus.LOAD_SUC);
        } else {//加载失败
            // The adapter reported success but has nothing loaded; it is still told it won at its
            // own price.
            if (bSuccess) {//加载后获取失败,需要返回其bidresult的给他们
                adapter.checkReceiveBidResult(true, adapter.getAdPrice(), "wtf", new HashMap<>());
            }

            setWinAdapter(null);
            // Zeroing its price and re-sorting moves the failed adapter to the end, so it cannot
            // be picked again below.
            adapter.setBidAdPrice(0);
            sortList(bidAdapters);
            //未展示的广告中最高价。与 selectedAdapter 未展示。已经展示的都不参与。展示
            BidAdapter adapter1 = GetLoadC2SBidAdapter();
            if (adapter1 == null) {
                // Reports a loss at the top remaining price plus a small random amount between
                // 0.0001 and 0.0101, e.g. a top price of 1.2 gives about 1.2001 to 1.2101.
                notifyBidResult(false, (bidAdapters.isEmpty() ? 0.0 : ((BidAdapter) bidAdapters.get(0)).getAdPrice()) + Math.random() / 100 + 0.0001);
                setBidStatus(AdsBidStatus.LOAD_FAIL);
                return;
            }

            // getWfReadyBestPriceAdapter returns null in this class, so here the fallback adapter
            // is always loaded directly.
            BidAdapter wfReadyAdapter = getWfReadyBestPriceAdapter();
            if (wfReadyAdapter != null) {
                // A tie goes to the C2S adapter; the other adapter's price and platform become its
                // lose values.
                if (adapter1.getAdPrice() >= wfReadyAdapter.getAdPrice()) {
                    setWinAdapter(adapter1);//获取最优的auction
                    adapter1.notifyBidPriceHeigh();//通知其他方他的出价
                    adapter1.setLosePrice(wfReadyAdapter.getAdPrice());
                    adapter1.setLosePlat(wfReadyAdapter.getAdPlatId());
                    loadRealWinBid(adapter1);
                } else {
                    double price = (bidAdapters.isEmpty() ? 0 : ((BidAdapter) bidAdapters.get(0)).getAdPrice());
                    // By operator precedence the random amount is added only to the list price: a
                    // ready price of 2.0 over a list price of 1.5 is reported as exactly 2.0,
                    // while 1.0 against 1.5 gives 1.5 plus the small random amount.
                    notifyBidResult(false, wfReadyAdapter.getAdPrice() > price ? wfReadyAdapter.getAdPrice() : price + Math.random() / 100 + 0.0001);
                    setBidStatus(AdsBidStatus.LOAD_FAIL);
                }
            } else {
                setWinAdapter(adapter1);//获取最优的auction
                adapter1.notifyBidPriceHeigh();//通知其他方他的出价
                loadRealWinBid(adapter1);
            }

        }

    }


    /**
     * Sets LOAD before the pool task runs so that the adapter's onBidLoad callback is not ignored.
     */
    protected void loadRealWinBid(final BidAdapter winBid) {
        if (winBid == null) {
            return;
        }
        setBidStatus(AdsBidStatus.LOAD);
        BidThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                winBid.handle(0);
            }
        });

    }

    protected BidAdapter getWfReadyBestPriceAdapter() {
        return null;
    }


    /**
     * Chooses between a C2S adapter and another. adapter2 is returned when adapter1 is null or not
     * bidding, or when both are done and adapter1 does not outbid it. Otherwise adapter1 leaves
     * the auction lists, is handled and told it won, and is returned.
     */
    protected BidAdapter GetCompareC2SPricePlat(BidAdapter adapter1, BidAdapter adapter2) {
        // 如果第一个对象为空，则直接跳过检测,
        if (adapter1 == null || !adapter1.isBidding()) {
            return adapter2;
        }
        // 第二个对象已结束竞价时比较价格
        if (adapter2 != null && !adapter2.isBidding()) {
            if (adapter1.getAdPrice() <= adapter2.getAdPrice()) {
                return adapter2;
            }
            // 第一个大于第二个
            bidAdapters.remove(adapter1);
            c2sAdapters.remove(adapter1.getAdPlatId());
            if (isSuccessBidAd()) {
                if (bidAdapters.isEmpty()) {
                    setWinAdapter(null);
                    setBidFalse();
                } else if (adapter1 == getBidWinAdapter()) {
                    // C2S的运行准备过度中的链接，有可能有变更，所以需要重新选中WINID与LOSEID
                    BidAdapter winBid = (BidAdapter) bidAdapters.get(0);
                    if (winBid.getAdPrice() > 0)//大于0才计算,正常
                    {
                        if (bidAdapters.size() >= 2) {
                            BidAdapter loseBid = (BidAdapter) bidAdapters.get(1);
                            if (loseBid.getAdPrice() > 0) {
                                winBid.setLosePlat(loseBid.getAdPlatId());
                                winBid.setLosePrice(loseBid.getAdPrice());
                            }
                        }

                        winBid.notifyBidPriceHeigh();
                        setWinAdapter(winBid);
                    } else {
                        setWinAdapter(null);
                        setBidFalse();
                    }
                }
            }
            // adapter2's price replaces adapter1's lose price only when it is at least as high,
            // e.g. a lose price of 0.5 and an adapter2 price of 0.7 give 0.7.
            if (adapter2.getAdPrice() >= adapter1.getLosePrice()) {
                adapter1.setLosePrice(adapter2.getAdPrice());
                adapter1.setLosePlat(adapter2.getAdPlatId());
            }
            adapter1.setIsOutPlatC2SShowAdapter(true);
            adapter1.handle(0);
            adapter1.checkReceiveBidResult(true, adapter1.getAdPrice(), "wtf", new HashMap<>());
            return adapter1;
        }
        // 如果第二个对象为空或仍在竞价中，则直接处理检测中的对象;
        bidAdapters.remove(adapter1);
        c2sAdapters.remove(adapter1.getAdPlatId());
        if (isSuccessBidAd()) {
            if (bidAdapters.isEmpty()) {
                setWinAdapter(null);
                setBidFalse();
            } else if (adapter1 == getBidWinAdapter()) {
                // C2S的运行准备过度中的链接，有可能有变更，所以需要重新选中WINID与LOSEID
                BidAdapter winBid = (BidAdapter) bidAdapters.get(0);
                if (winBid.getAdPrice() > 0)//大于0才计算,正常
                {
                    if (bidAdapters.size() >= 2) {
                        BidAdapter loseBid = (BidAdapter) bidAdapters.get(1);
                        if (loseBid.getAdPrice() > 0) {
                            winBid.setLosePlat(loseBid.getAdPlatId());
                            winBid.setLosePrice(loseBid.getAdPrice());
                        }
                    }

                    winBid.notifyBidPriceHeigh();
                    setWinAdapter(winBid);
                } else {
                    setWinAdapter(null);
                    setBidFalse();
                }
            }
        }
        adapter1.setLosePrice(0d);
        adapter1.setLosePlat(-1);
        adapter1.setIsOutPlatC2SShowAdapter(true);
        adapter1.handle(0);
        adapter1.checkReceiveBidResult(true, adapter1.getAdPrice(), "wtf", new HashMap<>());
        return adapter1;
    }

    /**
     * Returns the first entry in list order that is requesting and loaded and has a positive
     * price. In LOAD the current winner is skipped, and outside REQUEST, LOAD and RESULT it always
     * returns null.
     */
    public BidAdapter GetLoadC2SBidAdapter() {
        // C2S未加载广告中最优;
        boolean found = false;
        if (isRequestBidStatus() || isLoadBidStatus() || isSuccessBidAd()) {
            BidAdapter bidAdapter = null;
            for (int i = 0; i < bidAdapters.size(); i++) {
                bidAdapter = (BidAdapter) bidAdapters.get(i);
                if (bidAdapter != null && bidAdapter.isRequestAndLoad()) {//正在请求loading中;该数据为请求并且加载成功的数据
                    if (bidAdapter.isLoaded()) {//只取已加载的
                        if (isLoadBidStatus() && bidAdapter == getBidWinAdapter()) {//过滤掉上一次选中的wfadapter
                        } else {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                // The first loaded entry is the highest priced of the loaded ones only when the
                // list has just been sorted, as onBidLoad does before calling this.
                if (bidAdapter.getAdPrice() > 0) {
                    return bidAdapter;
                } else {// 最高接未大于0，则未获取成功；//最高价未出价方还在计算或失败
                    return null;
                }

            } else {//未找到匹配的对比对象，只能等待其他的;
                return null;
            }
        }

        return null;
    }


    protected BidAdapter selectAdapter() {
        return null;
    }

    @Deprecated
    public void setSelectAdapter(BidAdapter adapter) {
        //no use
    }

    @Deprecated
    public void setSelectBannerShowAdapter(BidAdapter adapter) {
        this.showBannerAdapter = adapter;
    }

    /**
     * Copies the timeout in seconds and the platform config list; with a null config the previous
     * values stay in place.
     */
    public void setBidConfig() {
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }
    }

    public boolean isNoBidConfig() {
        return config == null || bidConfigs == null || bidConfigs.isEmpty();
    }


    public boolean isLoadFail() {
        return status == AdsBidStatus.LOAD_FAIL;
    }

    public boolean isNoBid() {
        // DEFAULT counts as no bid as well, so this is also true before any round has run.
        return status == AdsBidStatus.NOBID || status == AdsBidStatus.DEFAULT;
    }

    protected boolean isRequestBidStatus() {
        return status == AdsBidStatus.REQUEST;
    }

    public boolean isBidFail() {
        return status == AdsBidStatus.BID_FIL;
    }

    protected boolean isLoadBidStatus() {
        return status == AdsBidStatus.LOAD;
    }

    public boolean isSuccessBidAd() {
        return status == AdsBidStatus.RESULT;
    }


    public boolean isBidLoadSuccess() {
        return status == AdsBidStatus.LOAD_SUC;
    }

    protected boolean isBidShow() {
        return status == AdsBidStatus.SHOW;
    }

    /**
     * Same effect as setBidStatus with BID_FIL.
     */
    public void setBidFalse() {
        status = AdsBidStatus.BID_FIL;
    }

    protected boolean isBidClose() {
        return status == AdsBidStatus.CLOSE;
    }


    protected void setBidShowStatus() {
        status = AdsBidStatus.SHOW;
    }


    public void setBidStatus(AdsBidStatus type) {
        status = type;
    }

    private void log(String info) {

    }

    @Deprecated
    public void loadBid() {
        // winAdapter is read again inside the task, so a winner cleared in the meantime is
        // skipped.
        if (winAdapter == null) {
            return;
        }
        status = AdsBidStatus.LOAD;

        BidThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                BidAdapter adapter = winAdapter;
                if (adapter == null) {
                    return;
                }
                adapter.handle(0);
            }
        });
    }


    @Deprecated
    public void showBidBannerAd(BidAdapter adapter) {
        status = AdsBidStatus.SHOW;
        // Stores the show time in epoch milliseconds on the adapter before the ad starts.
        long currentTime = System.currentTimeMillis();
        adapter.setShowTime(currentTime);
        adapter.startShowAd();
    }

    @Deprecated
    public void showBidAd() {
        // Does nothing without a winner; otherwise marks SHOW before asking the winner to show.
        if (winAdapter == null) {
            return;
        }
        status = AdsBidStatus.SHOW;
        winAdapter.startShowAd();
    }
}
