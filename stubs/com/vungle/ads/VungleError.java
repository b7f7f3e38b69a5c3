// Stand-in for the Vungle (Liftoff Monetize) SDK: an error of a start, a load or a play.
package com.vungle.ads;

public class VungleError {
    static final int INVALID_APP_ID = 2;
    static final int NO_SERVE = 10001;
    static final int AD_FAILED_TO_DOWNLOAD = 10011;
    static final int AD_NOT_LOADED = 210;

    private final int code;
    private final String errorMessage;

    VungleError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The answer of a load, when the network has no ad or fails. */
    static VungleError ofLoad(stubads.NetworkAds.Answer answer) {
        return answer == stubads.NetworkAds.Answer.NO_FILL
                ? new VungleError(NO_SERVE, "no ad to serve") : new VungleError(AD_FAILED_TO_DOWNLOAD, "ad failed to download");
    }
}
