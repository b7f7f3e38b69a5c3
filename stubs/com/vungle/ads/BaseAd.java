// Stand-in for the Vungle (Liftoff Monetize) SDK: one ad of a placement; it loads through the placeholder
// network (an ad unless a test says otherwise) and tells its listener on the main thread. An ad bought
// in a server-side bid loads only with the payload that the bid answer carried for its placement.
package com.vungle.ads;

import stubads.NetworkAds;
import stubserver.NetworkBids;

public abstract class BaseAd {
    private static int requests;
    final String placementId;
    BaseAdListener listener;
    boolean loaded;
    private String creativeId = "";

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** The ad has come: a view that shows it puts the placeholder in. */
    void filled() {
    }

    void setListener(BaseAdListener listener) {
        this.listener = listener;
    }

    /** adMarkup is the bid's payload for a server-side bid, null for the placement's own ad. */
    public void load(String adMarkup) {
        NetworkAds.Answer answer = adMarkup == null || NetworkBids.carried(adMarkup, placementId)
                ? NetworkAds.answerFor(VungleAds.NETWORK) : NetworkAds.Answer.NO_FILL;
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (answer != NetworkAds.Answer.FILL) {
                listener.onAdFailedToLoad(this, VungleError.ofLoad(answer));
                return;
            }
            loaded = true;
            creativeId = "vungle-" + placementId + "-" + (++requests);
            filled();
            listener.onAdLoaded(this);
        });
    }
}
