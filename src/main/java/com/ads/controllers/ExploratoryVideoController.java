/*
 * Keeps one VideoAdController per exploratory config and treats them together as one video source.
 * The slots are keyed by adzCode and kept in config order. load marks the controller as requesting
 * and loads every slot, and a slot added by a later config reset loads at once while that mark is
 * set. isLoaded and show both go through best, which picks the ready slot with the highest cached
 * price. Lifecycle calls, activity results and reports go to every slot alike.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adconfig.AdConfigS2S;
import adlistener.VideoListener;

/**
 * The exploratory video: one slot per exploratory config, all loading; the ready one that
 * pays most is shown.
 */
public class ExploratoryVideoController {
    private final Context context;
    private final VideoListener listener;
    /**
     * The insertion order follows the configs' order, and that order decides ties in best.
     */
    private final Map<String, VideoAdController> slots = new LinkedHashMap<>();
    /**
     * Set by load and never cleared here, so any slot created later starts loading as soon as it
     * exists.
     */
    private boolean isRequestAds;

    public ExploratoryVideoController(List<AdConfigS2S> configs, Context context, VideoListener listener) {
        this.context = context;
        this.listener = listener;
        reSetExploratoryAdzConfigs(configs);
    }

    /** The slots follow the configs; none when exploration is off. */
    public void reSetExploratoryAdzConfigs(List<AdConfigS2S> configs) {
        // Built anew so that slots whose adzCode is no longer in the list drop out; a null list
        // leaves no slots at all.
        Map<String, VideoAdController> kept = new LinkedHashMap<>();
        if (configs != null) {
            for (AdConfigS2S config : configs) {
                // Looked up in the old map, so an existing slot keeps its loaded ads and only
                // takes the new config.
                VideoAdController slot = slots.get(config.adzCode);
                if (slot == null) {
                    slot = new VideoAdController(config, context, listener);
                    if (isRequestAds) {
                        slot.load();
                    }
                } else {
                    slot.reSetConfig(config);
                }
                kept.put(config.adzCode, slot);
            }
        }
        // The map is replaced only after the loop, so the lookups above still see every old slot.
        slots.clear();
        slots.putAll(kept);
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    public void load() {
        isRequestAds = true;
        for (VideoAdController slot : slots.values()) {
            slot.load();
        }
    }

    public boolean isLoaded() {
        return best() != null;
    }

    public void show() {
        VideoAdController slot = best();
        // With no ready slot, the game hears "no ad" and no slot's show is called.
        if (slot == null) {
            listener.onShowAdFailed("no ad");
        } else {
            slot.show();
        }
    }

    private VideoAdController best() {
        VideoAdController best = null;
        // Starts below any real price, so a ready slot priced 0 still beats having none. For
        // example, A ready at 2.5, B ready at 3.0 and C not ready at 5.0 gives B. A later ready
        // slot at exactly 3.0 would not replace B, because the test is strict.
        double bestPrice = -1;
        for (VideoAdController slot : slots.values()) {
            if (slot.isLoaded() && slot.getBestCachePrice() > bestPrice) {
                best = slot;
                bestPrice = slot.getBestCachePrice();
            }
        }
        return best;
    }

    public void onBackPressed() {
        for (VideoAdController slot : slots.values()) {
            slot.onBackPressed();
        }
    }

    public void resume() {
        for (VideoAdController slot : slots.values()) {
            slot.resume();
        }
    }

    public void pause() {
        for (VideoAdController slot : slots.values()) {
            slot.pause();
        }
    }

    public void reportVideoRequest() {
        for (VideoAdController slot : slots.values()) {
            slot.reportVideoRequest();
        }
    }

    public void reportVideoClick() {
        for (VideoAdController slot : slots.values()) {
            slot.reportVideoClick();
        }
    }

    public void reportVideoBack() {
        for (VideoAdController slot : slots.values()) {
            slot.reportVideoBack();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (VideoAdController slot : slots.values()) {
            slot.onActivityResult(requestCode, resultCode, data);
        }
    }
}
