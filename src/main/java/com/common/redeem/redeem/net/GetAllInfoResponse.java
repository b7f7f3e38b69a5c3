/*
 * Gson target for the all-info reply: the base fields plus a list of RedeemInfoData, which
 * RedeemUtil serializes back to JSON for its caller.
 */
package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetAllInfoResponse extends BaseResponse{

    private List<RedeemInfoData> data;

    public List<RedeemInfoData> getData() {
        return data;
    }

    public void setData(List<RedeemInfoData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetAllInfoResponse{" +
                "data=" + data +
                '}';
    }
}
