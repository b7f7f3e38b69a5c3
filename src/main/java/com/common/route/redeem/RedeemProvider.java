/*
 * Contract for redeem-code operations: verify a code, get one by placement, mark a code off with a
 * token, and fetch all info. Each reports through a RedeemCallback instead of a return value.
 */
package com.common.route.redeem;

import router.LoginBaseType;

public interface RedeemProvider extends LoginBaseType {

    String TAG = "RedeemProvider";

    void redeemVerifyCode(String redeemCode, RedeemCallback redeemCallback);

    void redeemGetCode(String placementID, RedeemCallback redeemCallback);

    void redeemOffCode(String code, String token, RedeemCallback redeemCallback);

    void redeemGetAllInfo(RedeemCallback redeemCallback);
}
