/*
 * Keeps one InterstitialController for each exploratory config, keyed by adzCode in config order,
 * and answers isLoaded and show by choosing among them. All slots share this controller's context
 * and listener, so the game gets one stream of callbacks whichever slot fires. Once load has run,
 * slots added later by reSetExploratoryAdzConfigs start loading at once. Slots whose code is no
 * longer in the config list are dropped from the map. Back presses, resume, pause and activity
 * results go to every slot.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adconfig.AdPlatConfig;
import adlistener.InterstitialListener;

/**
 * The exploratory interstitial: one slot per exploratory config, all loading; the ready one that
 * pays most is shown.
 */
public class ExploratoryInterstitialController {
    private final Context context;
    private final InterstitialListener listener;
    private final Map<String, InterstitialController> slots = new LinkedHashMap<>();
    private boolean isRequestAds;

    public ExploratoryInterstitialController(List<AdPlatConfig> configs, Context context, InterstitialListener listener) {
        this.context = context;
        this.listener = listener;
        reSetExploratoryAdzConfigs(configs);
    }

    /** The slots follow the configs; none when exploration is off. */
    public void reSetExploratoryAdzConfigs(List<AdPlatConfig> configs) {
        Map<String, InterstitialController> kept = new LinkedHashMap<>();
        if (configs != null) {
            for (AdPlatConfig config : configs) {
                // An existing slot is reused with the new config, so it keeps what it has already
                // loaded.
                InterstitialController slot = slots.get(config.adzCode);
                if (slot == null) {
                    slot = new InterstitialController(config, context, listener);
                    // A slot that is new after load has run starts loading at once; before load,
                    // it waits.
                    if (isRequestAds) {
                        slot.load();
                    }
                } else {
                    slot.reSetConfig(config);
                }
                kept.put(config.adzCode, slot);
            }
        }
        // The map is rebuilt in config order, so best() breaks ties by that order. A duplicate
        // adzCode keeps one slot, with the last config applied.
        slots.clear();
        slots.putAll(kept);
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    public void load() {
        isRequestAds = true;
        for (InterstitialController slot : slots.values()) {
            slot.load();
        }
    }

    public boolean isLoaded() {
        return best() != null;
    }

    public void show() {
        InterstitialController slot = best();
        if (slot == null) {
            // With no slots, or none loaded, the game gets a show failure instead of a show.
            listener.onShowAdFailed("no ad");
        } else {
            slot.show();
        }
    }

    private InterstitialController best() {
        InterstitialController best = null;
        // Starting below zero lets a loaded slot with price 0 still win. Example: A is loaded at
        // 0.5, B is loaded at 1.1, C is not loaded at 3.0; the result is B.
        double bestPrice = -1;
        for (InterstitialController slot : slots.values()) {
            if (slot.isLoaded() && slot.getBestCachePrice() > bestPrice) {
                best = slot;
                bestPrice = slot.getBestCachePrice();
            }
        }
        return best;
    }

    public void onBackPressed() {
        for (InterstitialController slot : slots.values()) {
            slot.onBackPressed();
        }
    }

    public void resume() {
        for (InterstitialController slot : slots.values()) {
            slot.resume();
        }
    }

    public void pause() {
        for (InterstitialController slot : slots.values()) {
            slot.pause();
        }
    }

    public void onConfigChanged(int orientation) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (InterstitialController slot : slots.values()) {
            slot.onActivityResult(requestCode, resultCode, data);
        }
    }
}
