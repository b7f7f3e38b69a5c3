// Stand-in for the Mintegral (MBridge) SDK: a client-side bid: its token (which loads the ad) and its
// price in the SDK's units (a thousandth of a dollar of eCPM); the win or loss notice is kept.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String bidToken;
    private final String price;
    private volatile String notice;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    public void sendWinNotice(Context context) {
        notice = "win";
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        notice = "loss " + code.getCurrentCode();
    }

    @Override
    public String toString() {
        return "BidResponsed{token=" + bidToken + ", price=" + price + ", notice=" + notice + "}";
    }
}
