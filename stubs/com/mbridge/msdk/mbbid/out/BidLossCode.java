// Stand-in for the Mintegral (MBridge) SDK: why a bid lost.
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }

    public int getCurrentCode() {
        return code;
    }
}
