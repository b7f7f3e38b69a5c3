/*
 * Holds the banner state shared by the subclasses and runs the second half of the bidding round.
 * When bidding completes, checkRequestComplete moves to the main thread and loads the winner with
 * handle(0). A one-shot BannerCallbackListener then either stores the winner and calls
 * onBannerCached, or reports the loss and calls checkBannerAllRequestFail. isBidBannerRequesting
 * stops bidding rounds from overlapping and is cleared when a round fails or its winner finishes
 * loading. platAdapters keeps one adapter per platform id. getTryShowBestPriceCacheBanner picks
 * from cacheBannerAdapters and removes entries that are no longer loaded or are past their cache
 * time.
 */
package com.ads.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.adapters.BaseBannerAdapter;
import com.ads.adapters.BidAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adconfig.AdzConfig;

/**
 * The banner engine's store: the banners loaded and waiting (one per platform), the requests in
 * flight, the banner on show, and the bidding round, whose winner is loaded into the store.
 */
public abstract class BaseBannerController extends BaseBidController {
    /**
     * Keyed by platform id, so a newer fill from the same platform replaces the older one.
     */
    protected final Map<Integer, BidAdapter> cacheBannerAdapters = new ConcurrentHashMap<>();
    protected final Map<Integer, BidAdapter> requestBannerPlatIdAdapters = new ConcurrentHashMap<>();
    protected final Map<Integer, Integer> requestSkipCount = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, read and written only inside the synchronized methods below.
     */
    private final Map<Integer, BidAdapter> platAdapters = new HashMap<>();
    protected volatile BidAdapter showBannerAdapter;
    /**
     * Created in init; checkRequestComplete posts to it, so init must run first.
     */
    protected Handler mHandler;
    protected volatile boolean isBidBannerRequesting = false;
    /** Milliseconds the waterfall waits after the bidding round starts. */
    protected long undertake_banner_request_interval = 0;

    @Override
    public void init(Context context) {
        super.init(context);
        mHandler = new Handler(Looper.getMainLooper());
    }

    protected abstract void checkBannerAllRequestFail();

    @Override
    public abstract BidAdapter newDAUAdsdapter(Class<?> clazz, AdzConfig adzConfig);

    /** The platform's adapter, made once and then reused with the platform's latest config. */
    protected synchronized BidAdapter getDAUAdsAdapter(Class<?> clazz, AdzConfig adzConfig) {
        BidAdapter adapter = platAdapters.get(adzConfig.platId);
        // A change of adapter class for a platform also gets a new adapter, not just a missing
        // entry.
        if (adapter == null || adapter.getClass() != clazz) {
            adapter = newDAUAdsdapter(clazz, adzConfig);
            // A null adapter is not stored, so the next call tries to make it again; the caller
            // still receives null.
            if (adapter != null) {
                platAdapters.put(adzConfig.platId, adapter);
            }
        } else if (config != null) {
            // A reused adapter takes the slot config only when one is set.
            adapter.reSetConfig(config, adzConfig);
        }
        return adapter;
    }

    /** The banner on show cannot load again: its platform then gets a new adapter. */
    protected synchronized BidAdapter checkLoadAdapter(BidAdapter shown, BidAdapter created) {
        // The created adapter is returned unchanged unless it is the very same object as the
        // banner on show.
        if (created == null || created != shown) {
            return created;
        }
        BidAdapter fresh = newDAUAdsdapter(created.getClass(), created.getAdPlatConfig());
        if (fresh != null) {
            // The fresh adapter replaces the old one in platAdapters, so later lookups get it; a
            // null result is returned without being stored.
            platAdapters.put(fresh.getAdPlatId(), fresh);
        }
        return fresh;
    }

    /** The best-paid banner that is still loaded; stale ones leave the store. */
    protected BidAdapter getTryShowBestPriceCacheBanner() {
        BidAdapter best = null;
        // Removing entries while iterating is allowed because this is a ConcurrentHashMap.
        // Example: A is loaded at 1.2, B has expired at 2.0, C is loaded at 0.8; B is removed and
        // A is returned. On a tie the first entry met stays best, and an empty store gives null.
        for (BidAdapter cached : cacheBannerAdapters.values()) {
            if (!cached.isLoaded() || cached.isReachMaxCacheTime()) {
                cacheBannerAdapters.remove(cached.getAdPlatId());
                continue;
            }
            if (best == null || cached.getAdPrice() > best.getAdPrice()) {
                best = cached;
            }
        }
        return best;
    }

    protected long getRefreshTime(BidAdapter adapter) {
        // Assumes every banner adapter is a BaseBannerAdapter; any other type throws
        // ClassCastException here.
        return ((BaseBannerAdapter) adapter).getBannerRefreshTime();
    }

    @Override
    public void setSelectBannerShowAdapter(BidAdapter adapter) {
        super.setSelectBannerShowAdapter(adapter);
        showBannerAdapter = adapter;
    }

    @Override
    public void setRequestBid() {
        // With no bidding config, or with a round already running, the request is only delegated
        // and the flag is left alone.
        if (isNoBidConfig() || isBidBannerRequesting) {
            super.setRequestBid();
            return;
        }
        isBidBannerRequesting = true;
        super.setRequestBid();
        // If the base class did not enter the requesting state, no round started, so the flag is
        // cleared at once and the next call can try again.
        if (!isRequestBidStatus()) {
            isBidBannerRequesting = false;
        }
    }

    /** The round is over: its winner loads into the store, or the round counts as failed. */
    @Override
    public void checkRequestComplete() {
        // Posting to the main looper keeps the winner's load and the store updates on the main
        // thread, whatever thread ended the round.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final BidAdapter winner = getBidWinAdapter();
                if (!isSuccessBidAd() || winner == null) {
                    isBidBannerRequesting = false;
                    checkBannerAllRequestFail();
                    return;
                }
                winner.setBannerReadAdListener(new BidAdapter.BannerCallbackListener() {
                    @Override
                    public void BannerShowCallBack() {
                    }

                    @Override
                    public void BannerReqCallBack(boolean result) {
                        // The listener is detached before the result is handled, so one load gives
                        // at most one result.
                        winner.setBannerReadAdListener(null);
                        onBidBannerLoaded(winner, result);
                    }
                });
                setBidStatus(com.utils.AdsBidStatus.LOAD);
                // handle returning false means the load did not start; it is treated at once as a
                // failed load.
                if (!winner.handle(0)) {
                    winner.setBannerReadAdListener(null);
                    onBidBannerLoaded(winner, false);
                }
            }
        });
    }

    private void onBidBannerLoaded(BidAdapter winner, boolean loaded) {
        isBidBannerRequesting = false;
        if (loaded) {
            setBidStatus(com.utils.AdsBidStatus.LOAD_SUC);
            // The winner goes into the store under its platform id and replaces any waterfall
            // banner from the same platform.
            cacheBannerAdapters.put(winner.getAdPlatId(), winner);
            notifyBidResult(true, winner.getAdPrice());
            onBannerCached();
        } else {
            setBidStatus(com.utils.AdsBidStatus.LOAD_FAIL);
            notifyBidResult(false, winner.getAdPrice());
            checkBannerAllRequestFail();
        }
    }

    /** A banner joined the store. */
    protected void onBannerCached() {
    }
}
