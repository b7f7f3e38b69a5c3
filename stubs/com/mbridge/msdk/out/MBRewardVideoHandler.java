// Stand-in for the Mintegral (MBridge) SDK: the handler of a rewarded video of a unit, which the code
// only keeps by placement.
package com.mbridge.msdk.out;

public class MBRewardVideoHandler {
}
