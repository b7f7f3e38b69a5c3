/*
 * Runs one bidding round at a time across three channels (S2S, BKS and C2S) and then loads the
 * highest-priced responders. setRequestBid clears the previous round, builds one adapter per
 * eligible platform config and files it by bid type. On a pool thread it then sends remote S2S and
 * BKS requests and starts the C2S bidders. A three-count latch gets one release per channel: from
 * that channel's auction callback, from notifyBidAdapterLoad once all C2S adapters have loaded, or
 * at once when the channel has nothing to send; the wait is capped at the timeout plus one second.
 * checkBiddingComplete then loads the first one or two entries of the price-sorted biddingAdapters
 * list and clears the round flag.
 */
package com.ads.controllers;

import android.content.Context;

import adconfig.AdzConfig;
import adconfig.BidPlatConfig;
import bidmodels.BidRequest;
import bidmodels.BidResult;
import com.common.common.utils.StringCodec;
import com.ads.adapters.BidAdapter;
import com.jh.biddingkit.remote.RemoteBidder;
import com.jh.biddingkit.remote.RemoteAuctionListener;
import com.jh.biddingkit.utils.BidThreadUtils;
import com.jh.utils.NumUtil;
import com.jh.utils.NetworkUtil;
import com.jh.utils.PriceUtils;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DAUClusterBidController extends BidController {
    private static final String TAG = "DAUClusterBidController";
    /**
     * Per-round adapters keyed by platform ID, one map per bid type; clearCache empties all three
     * at the start of each round, and the auction callbacks look results up here by platform ID.
     */
    ConcurrentHashMap bksAdapters = new ConcurrentHashMap<>();
    ConcurrentHashMap s2sAdapters = new ConcurrentHashMap<>();
    ConcurrentHashMap c2sAdapters = new ConcurrentHashMap<>();
    /**
     * Platform IDs with a request outstanding, which canRequestBid skips. An entry leaves when its
     * platform returns no request, gets no positive price, or loads as C2S, so a platform can stay
     * blocked across rounds until one of these happens.
     */
    protected ConcurrentHashMap<Integer, BidAdapter> requestPlatIdAdapters = new ConcurrentHashMap<>();
    /**
     * Platforms listed here are neither requested again by canRequestBid nor finished by
     * clearCache.
     */
    protected ConcurrentHashMap<Integer, BidAdapter> cacheAdapters = new ConcurrentHashMap<>();
    /**
     * Kept sorted by price, highest first, by notifyBidAdapterLoad; indexes 0 and 1 are the
     * candidates checkBiddingComplete loads, and later indexes are the ones notifyBidResult
     * reports to.
     */
    List biddingAdapters = Collections.synchronizedList(new ArrayList<BidAdapter>());//参与竞价的adapter
    /**
     * Timeout in seconds; adapters get it times 1000 as milliseconds, and the latch waits one
     * second longer, 11000 ms for the default 10.
     */
    protected double mBidRequestOutTime = 10;
    /**
     * Guards against overlapping rounds; it is set on the caller's thread and cleared on the pool
     * thread when checkBiddingComplete ends.
     */
    public volatile boolean isStartRequestBid = false;
    List<BidPlatConfig> bidPlatVirIds;
    /**
     * Created per round with one count per channel and set to null after the wait, so callbacks
     * arriving after the timeout find null and count nothing.
     */
    private CountDownLatch countDownLatch;

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * True until setBidConfig has supplied a config with at least one bid platform; setRequestBid
     * does nothing while this holds.
     */
    public boolean isNoBidConfig() {
        return config == null || bidPlatVirIds == null || bidPlatVirIds.size() == 0;
    }

    public void setRequestBid() {

        // A second call while a round is running returns here, which is why closeBid can call
        // setRequestBid without checking first.
        if (isStartRequestBid || isNoBidConfig()) {
            return;
        }
        isStartRequestBid = true;
        // Clearing must come before addBidAdapter, because the type maps must hold only this
        // round's adapters: the latch release and the callbacks count and look up from them.
        clearCache();
        addBidAdapter(bidPlatVirIds);
        BidThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Three counts, one each for S2S, BKS and C2S; each channel releases one, either
                // below when it has nothing to wait for or later from its callback.
                countDownLatch = new CountDownLatch(3);
                //竞价来源（广告源类别）平台
                ConcurrentHashMap<Integer, BidRequest> requestS2sBid = new ConcurrentHashMap<>();//s2s
                // Platforms whose adapter yields no request are dropped, so an S2S channel with no
                // usable request leaves this map empty and its slot is released at once.
                createRequestBidder(s2sAdapters, requestS2sBid);
                if (requestS2sBid.isEmpty()) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }

                //竞价来源（广告源类别）平台
                ConcurrentHashMap<Integer, BidRequest> requestBksBid = new ConcurrentHashMap<>();//bks
                createRequestBidder(bksAdapters, requestBksBid);
                if (requestBksBid.isEmpty()) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }

                // C2S is judged by the adapter map rather than by requests, since its results come
                // back through notifyBidAdapterLoad.
                if (c2sAdapters.isEmpty()) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } else {
                    startRequestC2SBid();
                }
                if (!requestS2sBid.isEmpty()) {
                    startS2SRemoteBid(requestS2sBid, AdsBidType.S2S);
                }
                if (!requestBksBid.isEmpty()) {
                    startBKSRemoteBid(requestBksBid, AdsBidType.BKS);
                }
                try {
                    // Waits for all three releases or the timeout, whichever comes first; after a
                    // timeout it still goes on to checkBiddingComplete with whatever has loaded by
                    // then. Example: mBidRequestOutTime 10 gives 10*1000+1000 = 11000 ms.
                    countDownLatch.await(StringCodec.toLong(mBidRequestOutTime * 1000 + 1000, 11 * 1000L),
                            TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countDownLatch = null;
                checkBiddingComplete();
            }
        });
        // Runs on the calling thread right after the task is queued, so it does not wait for any
        // bid to return.
        reportBidderRequest();
    }

    /**
     * Treats the first list entry, the highest price, as the winner only if that price is
     * positive; the runner-up is loaded too when its price is also positive. Example: prices 2.5,
     * 1.0, 0.4 load the 2.5 and 1.0 adapters, and a top price of zero loads nothing.
     */
    private void checkBiddingComplete() {
        // No adapter loaded in time, so the controller just reopens for the next round.
        if (biddingAdapters.size() == 0) {
            isStartRequestBid = false;
            return;
        }
        double floorPrice = ((BidAdapter) biddingAdapters.get(0)).getAdPrice();
        if (floorPrice > 0) {

            BidAdapter adapter = (BidAdapter) biddingAdapters.get(0);
            adapter.notifyBidPriceHeigh();
            // The winner is told it won at its own price, with no loser platform and no extra
            // data.
            adapter.receiveBidResult(true, floorPrice, "", null);
            loadAdapter(adapter);
            if (biddingAdapters.size() > 1 && biddingAdapters.get(1) != null && ((BidAdapter) biddingAdapters.get(1)).getAdPrice() > 0) {
                BidAdapter adapter1 = (BidAdapter) biddingAdapters.get(1);
                adapter1.notifyBidPriceHeigh();
                adapter1.receiveBidResult(true, adapter1.getAdPrice(), "", null);
                loadAdapter(adapter1);
            }
        }
        isStartRequestBid = false;
    }


    /**
     * Every adapter left from the last round is removed from biddingAdapters, but only those whose
     * platform is in neither cacheAdapters nor requestPlatIdAdapters are finished; the rest stay
     * alive.
     */
    private void clearCache() {
        s2sAdapters.clear();
        c2sAdapters.clear();
        bksAdapters.clear();
        // Removing through the iterator itself lets the list be emptied while walking it without a
        // concurrent modification error.
        for (Iterator iterator = biddingAdapters.iterator(); iterator.hasNext(); ) {
            BidAdapter adapter = (BidAdapter) iterator.next();
            if (adapter != null && !cacheAdapters.containsKey(adapter.getAdPlatId())) {
                if (!requestPlatIdAdapters.containsKey(adapter.getAdPlatId())) {
                    adapter.finish();
                }
            }
            iterator.remove();
        }
    }

    /**
     * Platforms failing canRequestBid are skipped silently, so a round may create fewer adapters
     * than configs, or none.
     */
    private void addBidAdapter(List<BidPlatConfig> platConfigs) {
        for (int i = 0; i < platConfigs.size(); i++) {
            BidPlatConfig bidPlatConfig = platConfigs.get(i);
            boolean canRequestBid = canRequestBid(bidPlatConfig);
            if (!canRequestBid)
                continue;

            createBidAdapter(bidPlatConfig);

        }

    }

    /**
     * Checks run in order: an outstanding request, a cached adapter, the per-platform request cap,
     * then the minimum request interval; the first failure ends the check. The config field must
     * be set, since the last two checks read it.
     */
    private boolean canRequestBid(BidPlatConfig bidPlatConfig) {
        if (requestPlatIdAdapters.containsKey(bidPlatConfig.platformId)) {
            return false;
        }
        if (cacheAdapters.containsKey(bidPlatConfig.platformId)) {
            return false;
        }
        if (!NumUtil.getInstance().canReqMaxNum(config, bidPlatConfig.timesLimit, bidPlatConfig.platformId)) {
            return false;
        }
        if (!PriceUtils.getInstance().canReqInterAd(bidPlatConfig.platformId, config.adzType, config.adzId, (int) bidPlatConfig.reqInter)) {
            return false;
        }
        return true;
    }

    /**
     * Returns null here, which makes createBidAdapter skip every config; an adapter exists only
     * where an override of this method returns one.
     */
    protected BidAdapter newDAUAdsdapter(Class<?> mDAUClass, AdzConfig mClassConfig) {
        return null;


    }


    private void createBidAdapter(BidPlatConfig bidPlatConfig) {
        Class<?> mDAUClass;
        // openRtb 1 picks the class by material and ad zone type and always bids S2S; otherwise
        // both the class and the bid type come from the platform ID.
        if (bidPlatConfig.openRtb == 1) {
            mDAUClass = getClassByOrtbMaterial(bidPlatConfig.materialType, bidPlatConfig.adzType);
        } else {
            mDAUClass = getClassByBidAdPlatId(bidPlatConfig.platformId);
        }
        // With no adapter class the config is skipped without marking the platform as requested.
        if (mDAUClass == null) {
            return;
        }


        AdsBidType bidType;
        if (bidPlatConfig.openRtb == 1) {
            bidType = AdsBidType.S2S;
        } else {
            bidType = getPlatIdBidType(bidPlatConfig.platformId);
        }

        // Per-platform copy of the bid config that the adapter is built from; the rate string is
        // turned into a double here.
        AdzConfig mClassConfig = new AdzConfig();
        mClassConfig.platId = bidPlatConfig.platformId;
        mClassConfig.rate = StringCodec.toDouble(bidPlatConfig.rate);
        mClassConfig.adIdVals = bidPlatConfig.adIdVals;
        mClassConfig.admobPlatVirIds = bidPlatConfig.platVirIds;
        mClassConfig.timesLimit = bidPlatConfig.timesLimit;
        mClassConfig.showOutTime = bidPlatConfig.showTimeOut;
        mClassConfig.sharePercent = bidPlatConfig.sharePercent;
        mClassConfig.platType = bidPlatConfig.platType;
        mClassConfig.reqInter = bidPlatConfig.reqInter;
        mClassConfig.adzPlat = bidPlatConfig.adzPlat;
        BidAdapter mAdapter = newDAUAdsdapter(mDAUClass, mClassConfig);

        if (mAdapter == null) {
            return;
        }

        // Seconds to milliseconds, for example 10 becomes 10000.
        mAdapter.setReqOutTime(StringCodec.toInt(mBidRequestOutTime * 1000));
        mAdapter.setBiddingType(bidType);
        mAdapter.setFloorPrice(bidPlatConfig.floorPrice);
        // A bid type other than these three is still recorded in requestPlatIdAdapters but joins
        // no channel.
        if (bidType.equals(AdsBidType.S2S)) {

            s2sAdapters.put(bidPlatConfig.platformId, mAdapter);
        } else if (bidType.equals(AdsBidType.C2S)) {

            c2sAdapters.put(bidPlatConfig.platformId, mAdapter);
        } else if (bidType.equals(AdsBidType.BKS)) {

            bksAdapters.put(bidPlatConfig.platformId, mAdapter);
        }
        requestPlatIdAdapters.put(bidPlatConfig.platformId, mAdapter);
    }

    /**
     * 创建竞价请求
     *
     * @param adapters
     */
    private void createRequestBidder(ConcurrentHashMap<Integer, BidAdapter> adapters, ConcurrentHashMap<Integer, BidRequest> requestBids) {
        // Asks each adapter for its bid request; a null request frees the platform ID so a later
        // round may retry, though the adapter stays in the type map until the next clearCache.
        Iterator<Map.Entry<Integer, BidAdapter>> iterator = adapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BidAdapter> next = iterator.next();
            int key = next.getKey();
            BidAdapter value = next.getValue();
            BidRequest bidReq = value.handleBidder();
            if (bidReq != null) {
                requestBids.put(key, bidReq);
            } else {
                requestPlatIdAdapters.remove(value.getAdPlatId());
            }
        }
    }

    /**
     * 发送C2S竞价请求
     */
    private void startRequestC2SBid() {
        // Each C2S adapter starts its own bidding through handleBidder, and its outcome is counted
        // in notifyBidAdapterLoad.
        Iterator<Map.Entry<Integer, BidAdapter>> iterator = c2sAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BidAdapter> next = iterator.next();
            int key = next.getKey();
            BidAdapter value = next.getValue();
            BidRequest bidReq = value.handleBidder();

        }
    }


    /**
     * SDK自动竞价，向竞价服务请求竞价原始价格及参数
     */
    private void startS2SRemoteBid(final ConcurrentHashMap<Integer, BidRequest> bidRequests,
                                   AdsBidType adsBidType) {

        // RemoteBidder sends all S2S requests in one action with the same timeout; the listener
        // below runs when the auction answers.
        RemoteBidder remoteBidAction = new RemoteBidder(bidRequests, adsBidType, mBidRequestOutTime);
        remoteBidAction.startRemoteAction(new RemoteAuctionListener() {

            @Override
            public void onAuctionBack(List<BidResult> bks) {
                int bidResultListSize = 0;
                // Keys are copied first so the no-price pass below covers exactly the platforms
                // that were asked.
                List<Integer> keys = new ArrayList(bidRequests.keySet());
                if (bks != null) {
                    bidResultListSize = bks.size();

                    for (int i = 0; i < bidResultListSize; i++) {
                        BidResult bidResult = bks.get(i);
                        if (bidResult != null) {
                            // A platform ID string that does not parse gives 0 and is ignored, as
                            // is an ID with no S2S adapter this round.
                            int platId = StringCodec.parseInt(bidResult.getPlatformId(), 0);
                            if (platId != 0) {
                                BidAdapter adAdapter = (BidAdapter) s2sAdapters.get(platId);
                                if (adAdapter != null) {
                                    adAdapter.onBidResult(bidResult);
                                }
                            }
                        }
                    }
                }
                for (Integer key : keys) {
                    BidAdapter adAdapter = (BidAdapter) s2sAdapters.get(key);
                    // A requested platform still priced at zero or less after the results counts
                    // as a no-bid: its failure is recorded and its ID is freed for the next round.
                    if (adAdapter != null && adAdapter.getAdPrice() <= 0) {
                        adAdapter.recordAdReqInterReceiveMessage(false);
                        requestPlatIdAdapters.remove(adAdapter.getAdPlatId());
                    }
                }
                // Releases the S2S slot whether or not any bid came back, unless the wait has
                // already ended.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });

    }

    /**
     * SDK自动竞价，向竞价服务请求竞价原始价格及参数
     */
    private void startBKSRemoteBid(final ConcurrentHashMap<Integer, BidRequest> bidRequests,
                                   AdsBidType adsBidType) {

        // Same flow as the S2S path, but sent through startBKSRemoteAction and matched against
        // bksAdapters.
        RemoteBidder remoteBidAction = new RemoteBidder(bidRequests, adsBidType, mBidRequestOutTime);
        remoteBidAction.startBKSRemoteAction(new RemoteAuctionListener() {

            @Override
            public void onAuctionBack(List<BidResult> bks) {
                int bidResultListSize = 0;
                List<Integer> keys = new ArrayList(bidRequests.keySet());
                if (bks != null) {
                    bidResultListSize = bks.size();

                    for (int i = 0; i < bidResultListSize; i++) {
                        BidResult bidResult = bks.get(i);
                        if (bidResult != null) {
                            int platId = StringCodec.parseInt(bidResult.getPlatformId(), 0);
                            if (platId != 0) {
                                BidAdapter adAdapter = (BidAdapter) bksAdapters.get(platId);
                                if (adAdapter != null) {
                                    adAdapter.onBidResult(bidResult);
                                }
                            }
                        }
                    }
                }
                for (Integer key : keys) {
                    BidAdapter adAdapter = (BidAdapter) bksAdapters.get(key);
                    if (adAdapter != null && adAdapter.getAdPrice() <= 0) {
                        adAdapter.recordAdReqInterReceiveMessage(false);
                        requestPlatIdAdapters.remove(adAdapter.getAdPlatId());
                    }
                }
                // Releases the BKS slot whether or not any bid came back.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });

    }

    /**
     * Tells every positively priced adapter from index 2 onward that it lost at bidMaxPrice to the
     * platform at index 0; indexes 0 and 1 are skipped because checkBiddingComplete loads them. A
     * list of two or fewer entries reports nothing.
     */
    public void notifyBidResult(double bidMaxPrice) {
        if (biddingAdapters.size() == 0) {
            return;
        }

        for (int i = 2; i < biddingAdapters.size(); i++) {
            BidAdapter adAdapter = (BidAdapter) biddingAdapters.get(i);
            if (adAdapter.getAdPrice() <= 0) {
                continue;
            }
            adAdapter.receiveBidResult(false, bidMaxPrice, StringCodec.intToString(((BidAdapter) biddingAdapters.get(0)).getAdPlatId()), new HashMap<String, Object>());
        }
    }

    private void sortList(List<BidAdapter> list) {
        if (list.size() < 1) {
            return;
        }
        try {
            // Sorts highest price first, and equal prices compare as 0. Example: 1.2, 3.0, 0
            // becomes 3.0, 1.2, 0. Any exception, such as unboxing a null price, is swallowed and
            // the adapter stays in the list.
            Collections.sort(list, new Comparator<BidAdapter>() {
                @Override
                public int compare(BidAdapter adAdapter, BidAdapter adAdapter1) {
                    return adAdapter.getAdPrice() - adAdapter1.getAdPrice() > 0 ? -1 : adAdapter.getAdPrice().doubleValue() == adAdapter1.getAdPrice().doubleValue() ? 0 : 1;
                }
            });
        } catch (Exception e) {
        }


    }


    /**
     * Finishes the adapter only if it is still bidding, then starts a new round unless the network
     * check says to stop without a connection.
     */
    public void closeBid(BidAdapter adAdapter) {

        if (adAdapter != null && adAdapter.isBidding()) {
            adAdapter.finish();
        }

        if (!NetworkUtil.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }

    }


    /**
     * Must run before setRequestBid has anything to do; with a null config the previous timeout
     * and platform list are kept.
     */
    public void setBidConfig() {
        if (config != null) {
            this.mBidRequestOutTime = config.bidTimeOut;
            this.bidPlatVirIds = config.bidPlatVirIds;

        }

    }

    private void loadAdapter(final BidAdapter adAdapter) {
        adAdapter.handle(0);
    }

    public void notifyBidAdapterLoad(final BidAdapter adAdapter) {
        // A repeated report is neither added nor re-sorted, so each adapter appears once.
        boolean isNew = !biddingAdapters.contains(adAdapter);
        if (isNew) {
            biddingAdapters.add(adAdapter);
            sortList(biddingAdapters);
        }
        if (adAdapter.getBiddingType() == AdsBidType.C2S) {
            // A loaded C2S platform no longer counts as outstanding and can be requested again
            // next round.
            requestPlatIdAdapters.remove(adAdapter.getAdPlatId());
            // Counts C2S entries in the whole list, which clearCache empties each round. Example:
            // with two C2S adapters created, the first load gives 1 and keeps waiting, and the
            // second gives 2 and releases the slot.
            int hasLoadSum = 0;
            for (int i = 0; i < biddingAdapters.size(); i++) {
                BidAdapter adapter = (BidAdapter) biddingAdapters.get(i);
                if (adapter.getBiddingType() == AdsBidType.C2S) {
                    hasLoadSum++;
                }
            }
            // The C2S slot is released once the number of loaded C2S adapters reaches the number
            // of C2S adapters created this round; a repeated report of an adapter already in the
            // list releases nothing.
            if (isNew && hasLoadSum >= c2sAdapters.size()) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }
    }


    private void log(String content) {
    }
}
