// Stand-in for the Columbus ad SDK's native ad error (an AAR).
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

public class NativeAdError {
    public static final int NO_FILL = 1001;
    public static final int INTERNAL_ERROR = 2001;

    private final int errorCode;
    private final String errorMessage;

    public NativeAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
