package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import com.common.redeem.redeem.net.BaseResponse;

/**
 * The pay server's answer to the given-gift query.
 */
@Keep
public class PayQryGivenGiftOut extends BaseResponse {

    private GivenGiftData data;

    public GivenGiftData getData() {
        return data;
    }
}
