/*
 * Request body that Gson serializes for every redeem call. Every field starts as an empty string
 * rather than null, and Gson skips only null fields, so all four are written even when unset.
 */
package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

@Keep
public class RedeemRequest {

    private String dbtId="";
    private String deviceId="";
    private String code="";
    private String infoId="";


    public String getCode() {
        return code;
    }

    public String getDbtId() {
        return dbtId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
