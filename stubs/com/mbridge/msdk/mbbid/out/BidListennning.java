// Stand-in for the Mintegral (MBridge) SDK: the listener of a client-side bid.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String msg);

    void onSuccessed(BidResponsed bidResponsed);
}
