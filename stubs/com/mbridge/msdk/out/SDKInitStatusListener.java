// Stand-in for the Mintegral (MBridge) SDK: the listener of its start.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMsg);
}
