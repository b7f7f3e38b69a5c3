// Stand-in for the Five ad SDK's error codes (an AAR).
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NETWORK_ERROR(1),
    NO_AD(2),
    BAD_APP_ID(4),
    INTERNAL_ERROR(12);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
