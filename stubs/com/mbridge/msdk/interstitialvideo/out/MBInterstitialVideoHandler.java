// Stand-in for the Mintegral (MBridge) SDK: the handler of an interstitial video, which the code only
// keeps by placement.
package com.mbridge.msdk.interstitialvideo.out;

public class MBInterstitialVideoHandler {
}
