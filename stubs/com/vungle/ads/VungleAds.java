// Stand-in for the Vungle (Liftoff Monetize) SDK: its start, which answers on the main thread, and the
// bidding token that a server-side bid request carries (made from the app's package).
package com.vungle.ads;

import android.content.Context;

import stubads.NetworkAds;

public class VungleAds {
    static final String NETWORK = "Vungle";
    static final int COLOR = 0xFF00838F;
    private static volatile boolean initialized;

    public static void init(Context context, String appId, InitializationListener listener) {
        NetworkAds.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onError(new VungleError(VungleError.INVALID_APP_ID, "no app id"));
                return;
            }
            initialized = true;
            listener.onSuccess();
        });
    }

    public static String getBiddingToken(Context context) {
        return initialized ? "vungle:" + context.getPackageName() : null;
    }
}
