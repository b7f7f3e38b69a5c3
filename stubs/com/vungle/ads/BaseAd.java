// Stand-in for the Vungle (Liftoff Monetize) SDK: one ad of a placement; it loads through the placeholder
// network (an ad unless a test says otherwise) and tells its listener on the main thread.
package com.vungle.ads;

import stubads.NetworkAds;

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
        NetworkAds.Answer answer = NetworkAds.answerFor(VungleAds.NETWORK);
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
