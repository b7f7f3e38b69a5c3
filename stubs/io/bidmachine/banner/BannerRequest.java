// Stand-in for the BidMachine SDK's banner request (an AAR): request() runs the placement's auction,
// which the placeholder bid wins (or which ends in no fill or an error, as a test sets it); the
// mediation's result is told back to it.
package io.bidmachine.banner;

import android.content.Context;

import java.util.UUID;

import stubads.NetworkAds;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class BannerRequest {
    static final String NETWORK = "BidMachine";

    private final String placementId;
    private final AdRequestListener listener;
    private AuctionResult result;
    private Boolean mediationWon;

    public interface AdRequestListener {
        void onRequestSuccess(BannerRequest request, AuctionResult result);

        void onRequestFailed(BannerRequest request, BMError error);

        void onRequestExpired(BannerRequest request);
    }

    private BannerRequest(Builder builder) {
        placementId = builder.placementId;
        listener = builder.listener;
    }

    public void request(Context context) {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (answer == NetworkAds.Answer.FILL) {
                result = new AuctionResult(UUID.randomUUID().toString());
                if (listener != null) {
                    listener.onRequestSuccess(this, result);
                }
            } else if (listener != null) {
                listener.onRequestFailed(this, answer == NetworkAds.Answer.NO_FILL
                        ? new BMError(BMError.NO_FILL, "No fill") : new BMError(BMError.INTERNAL, "Internal error"));
            }
        });
    }

    /** The auction's winning ad, once the request succeeded. */
    AuctionResult getAuctionResult() {
        return result;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void notifyMediationWin() {
        mediationWon = Boolean.TRUE;
    }

    public void notifyMediationLoss() {
        mediationWon = Boolean.FALSE;
    }

    /** Whether the mediation told the request it won (null: not told). */
    public Boolean isMediationWon() {
        return mediationWon;
    }

    public static class Builder {
        private String placementId;
        private AdRequestListener listener;

        public Builder setSize(BannerSize size) {
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(this);
        }
    }
}
