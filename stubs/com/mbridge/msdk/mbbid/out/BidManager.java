// Stand-in for the Mintegral (MBridge) SDK: the client-side bid of a unit. A bid asks the placeholder
// network: it bids the network's price (1.0 unless a test sets it) with a token for the unit, or
// fails when the network has no ad; the tokens it gave are kept by unit, for the unit's load. The
// buyer id that server-side bids carry is made from the app.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubads.NetworkAds;

public class BidManager {
    private static final AtomicInteger TOKENS = new AtomicInteger();
    private static final Map<String, Set<String>> GIVEN = new ConcurrentHashMap<>();
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public static String getBuyerUid(Context context) {
        return "mtg-buyer:" + context.getPackageName();
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        String error = MBridgeSDK.loadError();
        double price = NetworkAds.priceOf(MBridgeSDK.NETWORK);
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onFailed(error);
                return;
            }
            String token = "mtg-bid:" + unitId + ":" + TOKENS.incrementAndGet();
            GIVEN.computeIfAbsent(unitId, k -> ConcurrentHashMap.newKeySet()).add(token);
            listener.onSuccessed(new BidResponsed(token, String.valueOf(Math.round(price * 1000))));
        });
    }

    /** Whether a bid of this unit answered with this token. */
    public static boolean gave(String unitId, String token) {
        Set<String> tokens = GIVEN.get(unitId);
        return tokens != null && tokens.contains(token);
    }
}
