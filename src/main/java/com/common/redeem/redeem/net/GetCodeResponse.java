package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

/**
 * The answer to a code request: the redeem code handed out.
 */
@Keep
public class GetCodeResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetCodeResponse{" +
                "data='" + data + '\'' +
                '}';
    }
}
