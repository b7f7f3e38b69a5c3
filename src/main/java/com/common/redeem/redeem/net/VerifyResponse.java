/*
 * Gson target for the verify reply: the base fields plus one RedeemVerifyData, which RedeemUtil
 * logs and sends back out as JSON.
 */
package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

@Keep
public class VerifyResponse extends BaseResponse {

    private RedeemVerifyData data;

    public RedeemVerifyData getData() {
        return data;
    }

    public void setData(RedeemVerifyData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VerifyResponse{" +
                "data=" + data +
                '}';
    }
}
