/*
 * Holds one network's ad in one slot and runs its load, show and bid cycle. handle starts a load,
 * guarded by a main-thread timeout. The notify methods move a shared state field, report
 * statistics and call deliver, which each format maps to its listener. Bidding rounds begin with
 * handleBidder, which either loads the ad to find its price or returns a request entry. Prices
 * come back through notifyBidPrice, and auction results through checkReceiveBidResult and
 * notifyDisplayWinner. Show counts are static, shared across every adapter.
 */
package com.ads.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.statistic.StatisticHelper;
import com.jh.utils.AdRevenueReporter;
import com.jh.utils.NumUtil;
import com.jh.utils.PriceUtils;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import adconfig.AdConfig2;
import adconfig.AdzConfig;
import bidmodels.BidRequest;
import bidmodels.BidResult;

/**
 * One network's ad in one slot, as the mediation controllers drive it: load (handle), show
 * (startShowAd), and, for a bidding network, its bid (handleBidder, onBidResult, receiveBidResult).
 * A network's adapter overrides startRequestAd, startShowAd and isLoaded and reports its ad through
 * the notify methods; each format's base (banner, interstitial, video, splash, icon) hands them to
 * the controller's listener.
 */
public abstract class BidAdapter {

    /** The events an adapter reports, handed to the format's listener. */
    protected static final int EVENT_LOAD = 1;
    /**
     * These codes only travel through deliver. Each format's switch ignores any code it does not
     * list.
     */
    protected static final int EVENT_FAIL = 2;
    protected static final int EVENT_BID_PRICE = 3;
    protected static final int EVENT_SHOW = 4;
    protected static final int EVENT_CLICK = 5;
    protected static final int EVENT_CLOSE = 6;
    protected static final int EVENT_SHOW_FAIL = 7;
    protected static final int EVENT_VIDEO_COMPLETE = 8;
    protected static final int EVENT_REWARD = 9;

    /**
     * handle moves the state to REQUEST, then loaded or failed moves it to SUCCESS or FAIL. Only
     * setStateStart sets START. Show, show error, close and finish all return it to DEFAULT.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_START = 1;
    private static final int STATE_REQUEST = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;

    /** A loaded ad older than this is not shown any more. */
    private static final long MAX_CACHE_TIME = 30 * 60 * 1000L;
    /**
     * Static, so every adapter instance in every slot adds to the same per-platform counts and
     * total. Both are read and written only while holding the showCounts monitor.
     */
    private static final HashMap<Integer, Integer> showCounts = new HashMap<>();
    private static int totalShows;

    public interface AdRequestListener {
        void ShowCallBack();

        void ReqCallBack(Boolean result);

        void ClickCallBack();
    }

    public interface BannerCallbackListener {
        void BannerShowCallBack();

        void BannerReqCallBack(boolean result);
    }

    public Context ctx;
    public AdConfig2 adzConfig;
    public AdzConfig adPlatConfig;
    private AdzConfig newAdPlatConfig;
    /**
     * Volatile because the timeout runnable sets it on the main thread, while network callbacks
     * that read it may arrive on other threads.
     */
    public volatile boolean isTimeOut;
    public double floorPrice;
    public boolean canReportData = true;
    public boolean canReportBidding = true;
    public String creativeId = "";
    public int reLoadTime;
    public boolean reloading;

    /**
     * Timeouts, reloads and the cached-success post all run on the main looper through this
     * handler.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile int state = STATE_DEFAULT;
    /**
     * The request timeout in milliseconds, 60 seconds unless setReqOutTime changes it.
     */
    private int reqOutTime = 60000;
    private int numCount;
    private AdsBidType biddingType = AdsBidType.WTF;
    private volatile double bidPrice;
    /**
     * Reset together with bidPrice and bidResultReceived at the start of each bidding round in
     * handleBidder. This flag keeps C2S failure and success paths from announcing a second price.
     */
    private volatile boolean bidPriceNotified;
    private boolean bidResultReceived;
    private double losePrice;
    private int losePlat = -1;
    private boolean outPlatC2SShow;
    private long showTime;
    private long loadedTime;
    private boolean loadBidBanner;
    private boolean canExplore;
    private boolean canReload;
    private boolean needOnHiddenReLoad;
    private long rotaRequestTime;
    private AdRequestListener reqListener;
    private BannerCallbackListener bannerListener;

    private final Runnable reLoadRunnable = new Runnable() {
        @Override
        public void run() {
            handle(0);
        }
    };

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if the request is still pending. isTimeOut is set before failed runs, so a
            // late notifyRequestAdSuccess is dropped. A later notifyRequestAdFail is also ignored,
            // because the state is now FAIL.
            if (state == STATE_REQUEST) {
                isTimeOut = true;
                requestTimeOut();
                failed("time out");
            }
        }
    };

    public BidAdapter(Context ctx, AdConfig2 adzConfig, AdzConfig adPlatConfig) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /** Hands an event to the format's listener. */
    protected abstract void deliver(int event, String message);

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    public void requestTimeOut() {
    }

    public void onFinishClearCache() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A full-screen ad's cover, put up before it shows. */
    public void addFullScreenView() {
    }

    /** Whether the network bids by sending its own request first (client side). */
    protected boolean isPreLoadBid() {
        return false;
    }

    /** The network's entry of a bid request, or null when it cannot bid now. */
    protected BidRequest preLoadBid() {
        return null;
    }

    /** The bidding server's answer for this network. */
    public void onBidResult(BidResult bidResult) {
    }

    public double getSDKPrice() {
        return 0;
    }

    public boolean isCacheRequest() {
        return true;
    }

    public boolean canShowOrCacheLoad() {
        return true;
    }

    public boolean isCanReportWFUserValueGroup() {
        return true;
    }

    protected int getMediationType() {
        return 0;
    }

    protected String getAdNetworkName() {
        return "";
    }

    public HashMap<String, Object> getExtraReportParameter() {
        return new HashMap<>();
    }

    public Integer getMaxExchangePlatId() {
        return 0;
    }

    /** Loads the ad; false when the request could not start (no callback follows then). */
    public boolean handle(int reqCount) {
        // A C2S bidder that loads its ad to find its price, and still holds a loaded ad, reuses it
        // instead of loading again. The success is posted, so it reaches listeners only after
        // handle has returned.
        if (isBidding() && isRequestAndLoad() && isLoaded()) {
            mHandler.post(this::notifyRequestAdSuccess);
            return true;
        }
        // Cancels the timer of any earlier request, so a new load is not timed out by the previous
        // one.
        mHandler.removeCallbacks(timeOutRunnable);
        isTimeOut = false;
        reloading = false;
        state = STATE_REQUEST;
        // The request is counted and reported before the network is asked, so a start that fails
        // still counts as a request.
        NumUtil.getInstance().addReqNum(adzConfig, getAdPlatId());
        reportRequestAd();
        boolean started;
        // A network start that throws is treated the same as one that returns false.
        try {
            started = startRequestAd();
        } catch (RuntimeException e) {
            started = false;
        }
        // A start that fails only marks the state FAIL. No timeout is armed, failed() is not
        // called, and no listener hears of it; the false return is the only signal.
        if (!started) {
            state = STATE_FAIL;
            return false;
        }
        mHandler.postDelayed(timeOutRunnable, reqOutTime);
        return true;
    }

    /** Starts the network's bid: the request for the bidding server, or the client-side bid. */
    public BidRequest handleBidder() {
        // The previous round's price is kept so that an ad already loaded can bid it again below.
        double lastPrice = bidPrice;
        bidPrice = 0;
        bidPriceNotified = false;
        bidResultReceived = false;
        if (biddingType == AdsBidType.C2S && !isPreLoadBid()) {
            boolean cached = isLoaded();
            // If the load cannot start, the bidder bids 0 so the auction is not left waiting. If
            // an ad was already loaded, handle only posts a success that carries no price, so the
            // old price is announced now. For example, after a round priced at 2.5, bidPrice is
            // reset to 0 and then set back to 2.5 by notifyBidPrice.
            if (!handle(0)) {
                notifyBidPrice(0);
            } else if (cached && !bidPriceNotified) {
                notifyBidPrice(lastPrice);
            }
            return null;
        }
        // Other bidders hand over their request entry. A subclass that throws here is treated like
        // one that cannot bid and yields null.
        try {
            return preLoadBid();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void reLoad(long delayMs) {
        // The flag stays true until the posted handle(0) runs and clears it.
        reloading = true;
        mHandler.postDelayed(reLoadRunnable, delayMs);
    }

    public void finish() {
        mHandler.removeCallbacks(reLoadRunnable);
        mHandler.removeCallbacks(timeOutRunnable);
        state = STATE_DEFAULT;
        // Zeroing loadedTime makes isReachMaxCacheTime false until the next load succeeds.
        loadedTime = 0;
        onFinishClearCache();
    }

    public void stopLoad() {
        finish();
    }

    // ---- what the network's adapter reports ----

    public void notifyRequestAdSuccess() {
        // A fill that arrives after the timeout already failed the request is dropped.
        if (isTimeOut) {
            return;
        }
        loaded();
    }

    public void notifyRequestAdSuccess(double price) {
        // Only bidders keep the price. A C2S bidder that has not bid yet announces this price
        // before the load success, so the auction hears the price first.
        if (isBidding()) {
            bidPrice = price;
            if (biddingType == AdsBidType.C2S && !bidPriceNotified) {
                notifyBidPrice(price);
            }
        }
        notifyRequestAdSuccess();
    }

    /** A waterfall fill that arrived after its time ran out still counts. */
    public void notifyWFRequestAdSuccessWithTimeOut() {
        // Clears the timeout flag and records the load whatever the current state, so a fill that
        // was already failed by timeout becomes a success.
        isTimeOut = false;
        loaded();
    }

    private void loaded() {
        // Order: stop the timer, mark SUCCESS, stamp the load time for the cache limit, close the
        // request interval, report, and tell any request or banner listener. The format's listener
        // is told last.
        mHandler.removeCallbacks(timeOutRunnable);
        state = STATE_SUCCESS;
        loadedTime = System.currentTimeMillis();
        recordAdReqInterReceiveMessage(true);
        report("ad_request_success", null);
        if (reqListener != null) {
            reqListener.ReqCallBack(true);
        }
        if (bannerListener != null) {
            bannerListener.BannerReqCallBack(true);
        }
        deliver(EVENT_LOAD, "");
    }

    public void notifyRequestAdFail(String error) {
        // Failures count only while a request is pending, so each request yields at most one
        // failure. Once it has timed out or loaded, a late failure is ignored.
        if (state != STATE_REQUEST && state != STATE_START) {
            return;
        }
        failed(error);
    }

    private void failed(String error) {
        mHandler.removeCallbacks(timeOutRunnable);
        state = STATE_FAIL;
        recordAdReqInterReceiveMessage(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("error", String.valueOf(error));
        report("ad_request_fail", map);
        // A C2S bidder whose load fails bids 0 if it has not bid yet, so the auction still gets an
        // answer.
        if (biddingType == AdsBidType.C2S && !bidPriceNotified) {
            notifyBidPrice(0);
        }
        if (reqListener != null) {
            reqListener.ReqCallBack(false);
        }
        if (bannerListener != null) {
            bannerListener.BannerReqCallBack(false);
        }
        deliver(EVENT_FAIL, error);
    }

    /** The network's bid: its price enters the auction. */
    public void notifyBidPrice(double price) {
        // There is no once-per-round guard here; each call delivers another bid-price event.
        bidPrice = price;
        bidPriceNotified = true;
        deliver(EVENT_BID_PRICE, "");
    }

    public void notifyShowAd() {
        showTime = System.currentTimeMillis();
        // After a show the state is DEFAULT, so adapters that define isLoaded as getStateSuccess
        // report not loaded.
        state = STATE_DEFAULT;
        // Counted under the shared monitor. getShowNumPercent divides these counts by totalShows.
        synchronized (showCounts) {
            Integer count = showCounts.get(getAdPlatId());
            showCounts.put(getAdPlatId(), count == null ? 1 : count + 1);
            totalShows++;
        }
        report("ad_show", null);
        if (reqListener != null) {
            reqListener.ShowCallBack();
        }
        if (bannerListener != null) {
            bannerListener.BannerShowCallBack();
        }
        deliver(EVENT_SHOW, "");
    }

    public void notifyVideoStarted() {
        notifyShowAd();
    }

    public void notifyShowAdError(int code, String message) {
        // A show error also returns the state to DEFAULT. The code and message are joined for the
        // report, but only the message is delivered.
        state = STATE_DEFAULT;
        HashMap<String, Object> map = new HashMap<>();
        map.put("error", code + " " + message);
        report("ad_show_fail", map);
        deliver(EVENT_SHOW_FAIL, message);
    }

    public void notifyShowTimeOut() {
        notifyShowAdError(0, "show time out");
    }

    public void notifyClickAd() {
        report("ad_click", null);
        if (reqListener != null) {
            reqListener.ClickCallBack();
        }
        deliver(EVENT_CLICK, "");
    }

    public void notifyCloseAd() {
        state = STATE_DEFAULT;
        deliver(EVENT_CLOSE, "");
    }

    public void notifyCloseVideoAd() {
        notifyCloseAd();
    }

    public void notifyVideoCompleted() {
        deliver(EVENT_VIDEO_COMPLETE, "");
    }

    public void notifyVideoRewarded(String rewardName) {
        report("ad_video_reward", null);
        deliver(EVENT_REWARD, rewardName);
    }

    /** The auction's result for a bidding network: the win notice or the loss notice goes out. */
    public void notifyDisplayWinner(boolean isWinner, String nurl, String lurl, double price, String lossReason) {
        // The winner's notice uses nurl and a loser's uses lurl; an empty url sends nothing. For
        // example, "win?p=${AUCTION_PRICE}" with price 1.5 becomes "win?p=1.5", and a null loss
        // reason replaces its macro with "".
        String url = isWinner ? nurl : lurl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.replace("${AUCTION_PRICE}", String.valueOf(price))
                .replace("${AUCTION_LOSS}", lossReason == null ? "" : lossReason);
        sendNotice(url);
    }

    /** The ad of a bidding network showed: the billing notice goes out and the revenue is reported. */
    public void notifyAdDisplay(String burl, double price) {
        if (!TextUtils.isEmpty(burl)) {
            sendNotice(burl.replace("${AUCTION_PRICE}", String.valueOf(price)));
        }
        // Revenue is the price after getAdRealPrice with the platform's share, divided by 1000. An
        // adjusted price of 2.0 reports 0.002.
        double revenue = PriceUtils.getInstance().getAdRealPrice(price, adPlatConfig.sharePercent) / 1000;
        AdRevenueReporter.PurchaseInfo info = new AdRevenueReporter.PurchaseInfo(revenue, getAdPlatId(), adzConfig.adzCode, getClass().getName());
        info.setCreativeId(creativeId);
        info.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        AdRevenueReporter.getInstance().reportAdvAppPurchaseIfCan(info,
                PriceUtils.canReportPurchase(revenue, adPlatConfig.adzPlat, adzConfig.priceFilterMap));
    }

    private void sendNotice(String url) {
        // The notice is fire-and-forget: both the response and the error handler are empty.
        StringRequest request = new StringRequest(url, response -> {
        }, error -> {
        }) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }
        };
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(request);
    }

    // ---- bidding ----

    public void setBiddingType(AdsBidType type) {
        biddingType = type;
    }

    public AdsBidType getBiddingType() {
        return biddingType;
    }

    public boolean isBidding() {
        // Any bidding type other than WTF counts as bidding, so C2S and the others share the
        // bidder paths.
        return biddingType != AdsBidType.WTF;
    }

    /** A client-side bidder that loads its ad to find its price. */
    public boolean isRequestAndLoad() {
        return biddingType == AdsBidType.C2S && !isPreLoadBid();
    }

    public boolean isRequestingC2SInstanceAds() {
        return biddingType == AdsBidType.C2S && state == STATE_REQUEST;
    }

    public void setFloorPrice(double price) {
        floorPrice = price;
    }

    public void setBidAdPrice(double price) {
        bidPrice = price;
    }

    /** A bidder's price, else the network's price in the waterfall. */
    public Double getAdPrice() {
        // A bidder returns its current bid, even 0. Otherwise a positive SDK price wins over the
        // configured price: an SDK price of 0 with a configured price of 3 gives 3.
        if (isBidding()) {
            return bidPrice;
        }
        double sdkPrice = getSDKPrice();
        return sdkPrice > 0 ? sdkPrice : adPlatConfig.price;
    }

    public double getConfigAdPrice() {
        return adPlatConfig.price;
    }

    public void setLosePrice(double price) {
        losePrice = price;
    }

    public double getLosePrice() {
        return losePrice;
    }

    public void setLosePlat(int platId) {
        losePlat = platId;
    }

    public int getLosePlat() {
        return losePlat;
    }

    /** This bidder won its round. */
    public void notifyBidPriceHeigh() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("price", bidPrice);
        map.put("losePrice", losePrice);
        report("ad_bid_win", map);
    }

    /** Hands the auction's result to the bidder once per round. */
    public void checkReceiveBidResult(boolean isWinner, double price, String lossReason, Map<String, Object> extras) {
        // A result reaches receiveBidResult once per round. handleBidder clears the flag when the
        // next round begins.
        if (bidResultReceived) {
            return;
        }
        receiveBidResult(isWinner, price, lossReason, extras);
    }

    public void receiveBidResult(boolean isWinner, double price, String lossReason, Map<String, Object> extras) {
        // Marks the round as answered. A loss is also reported with the auction's price.
        bidResultReceived = true;
        if (!isWinner) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("price", price);
            report("ad_bid_lose", map);
        }
    }

    // ---- limits ----

    public boolean canShowFourLimit() {
        return NumUtil.getInstance().canReqMaxNum(adzConfig, adPlatConfig.timesLimit, getAdPlatId());
    }

    public boolean canReqInterAd() {
        return PriceUtils.getInstance().canReqInterAd(getAdPlatId(), adzConfig.adzType, adzConfig.adzId, (int) adPlatConfig.reqInter);
    }

    /** A request that brought no ad starts the network's request interval. */
    public void recordAdReqInterReceiveMessage(boolean received) {
        PriceUtils.getInstance().setReqInterAdResult(getAdPlatId(), adzConfig.adzType, adzConfig.adzId, received);
    }

    public boolean isReachMaxCacheTime() {
        // Only a load stamped by loaded() can expire: with loadedTime 0 this stays false. A fill
        // loaded 31 minutes ago is past the 30-minute limit.
        return loadedTime > 0 && System.currentTimeMillis() - loadedTime > MAX_CACHE_TIME;
    }

    // ---- state and settings the controllers read ----

    public boolean getStateRequest() {
        return state == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return state == STATE_SUCCESS;
    }

    public boolean getStateStart() {
        return state == STATE_START;
    }

    public boolean getStateFail() {
        return state == STATE_FAIL;
    }

    public void setStateStart() {
        state = STATE_START;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public AdzConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    public AdzConfig getNewAdPlatConfig() {
        return newAdPlatConfig;
    }

    /** A new config applies at once unless the network is busy loading. */
    public void reSetConfig(AdConfig2 slotConfig, AdzConfig platConfig) {
        // The slot config is always replaced. A new platform config waits in newAdPlatConfig while
        // a request is pending, so the running load keeps the platform id and settings it started
        // with.
        adzConfig = slotConfig;
        if (getStateRequest()) {
            newAdPlatConfig = platConfig;
        } else {
            adPlatConfig = platConfig;
            newAdPlatConfig = null;
        }
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    /** The ready-cache key: the priority in the hundreds, the weight below. */
    public Double getAdPriorityPercent() {
        // Priority 3 with weight 25 gives 325.0. Keys sort by priority first only while the weight
        // stays below 100.
        return adPlatConfig.priority * 100.0 + adPlatConfig.percent;
    }

    /** This network's share of the ads shown so far. */
    public double getShowNumPercent() {
        synchronized (showCounts) {
            Integer count = showCounts.get(getAdPlatId());
            // Returns 0 before any show or for a platform never shown. Three shows out of twelve
            // in total gives 0.25.
            return totalShows == 0 || count == null ? 0 : (double) count / totalShows;
        }
    }

    /** Milliseconds the network may take to show. */
    public int getShowOutTime() {
        // The config value is in seconds; 0 or less falls back to 4000 milliseconds.
        return adPlatConfig.showOutTime > 0 ? adPlatConfig.showOutTime * 1000 : 4000;
    }

    public void setReqOutTime(int time) {
        reqOutTime = time;
    }

    public void setReqOutTime(long time) {
        reqOutTime = (int) time;
    }

    /** The network's own request time; 0 leaves it to the slot. */
    public int getRotaTimeOut() {
        return 0;
    }

    public void setNumCount(int count) {
        numCount = count;
    }

    public void setIsOutPlatC2SShowAdapter(boolean value) {
        outPlatC2SShow = value;
    }

    public boolean isOutPlatC2SShowAdapter() {
        return outPlatC2SShow;
    }

    public void setShowTime(long time) {
        showTime = time;
    }

    public long getShowBannerTime() {
        return showTime;
    }

    public void switchRootView(View rootView) {
    }

    public void setLoadBidBanner(boolean value) {
        loadBidBanner = value;
    }

    public boolean isLoadBidBanner() {
        return loadBidBanner;
    }

    public boolean canExplore() {
        return canExplore;
    }

    public void setCanExplore(boolean value) {
        canExplore = value;
    }

    public boolean canReload() {
        return canReload;
    }

    public void setCanReload(boolean value) {
        canReload = value;
    }

    public void setReaAdListener(AdRequestListener listener) {
        reqListener = listener;
    }

    public void setBannerReadAdListener(BannerCallbackListener listener) {
        bannerListener = listener;
    }

    public void setCreativeId(String id) {
        // Null becomes "", so the revenue info always gets a non-null creative id.
        creativeId = id == null ? "" : id;
    }

    public void setNeedOnHiddenReLoad(boolean value) {
        needOnHiddenReLoad = value;
    }

    public void setRotaRequestTime() {
        rotaRequestTime = System.currentTimeMillis();
    }

    // ---- statistics of the network's requests ----

    public void reportRequestAd() {
        report("ad_request", null);
    }

    public void reportUnionRequest() {
        report("ad_union_request", null);
    }

    public void reportUnionBidRequest() {
        report("ad_union_bid_request", null);
    }

    public void reportChildBidRequest() {
        report("ad_child_bid_request", null);
    }

    public void reportUnionBidRequestSuccess(double price) {
        report("ad_union_bid_success", priceMap(price));
    }

    public void reportAdvPrice(String price, int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("price", price);
        map.put("type", type);
        report("ad_adv_price", map);
    }

    public void reportUnionAdvPrice(String price) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("price", price);
        report("ad_union_adv_price", map);
    }

    public void reportFilledValueEvent(String network, String placement, double price) {
        HashMap<String, Object> map = priceMap(price);
        map.put("network", network);
        map.put("placement", placement);
        report("ad_filled_value", map);
    }

    public void reportMaxBidPriceRequestSuccess(double price, String network, String placement) {
        HashMap<String, Object> map = priceMap(price);
        map.put("network", network);
        map.put("placement", placement);
        report("ad_max_bid_success", map);
    }

    public void saveUserValueGroupPrice(double price) {
        report("ad_user_value_price", priceMap(price));
    }

    private HashMap<String, Object> priceMap(double price) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("price", price);
        return map;
    }

    private void report(String event, HashMap<String, Object> extra) {
        // Turning canReportData off silences every statistic of this adapter, including the ones
        // sent from the notify methods.
        if (!canReportData) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("platId", getAdPlatId());
        map.put("adzCode", adzConfig.adzCode);
        map.put("adzType", adzConfig.adzType);
        map.put("bidType", biddingType.name());
        // Event-specific extras are added after the base keys, and getExtraReportParameter last. A
        // subclass can therefore overwrite platId or any other key with the same name.
        if (extra != null) {
            map.putAll(extra);
        }
        map.putAll(getExtraReportParameter());
        StatisticHelper.trackEvent(event, map, 1);
    }
}
