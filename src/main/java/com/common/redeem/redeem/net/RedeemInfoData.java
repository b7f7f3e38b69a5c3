/*
 * One redeem offer whose fields are reached only by toString or by field-level serialization;
 * there are no getters or setters.
 */
package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

/**
 * One redeem offer of the all-info answer; it goes to the game as JSON.
 */
@Keep
public class RedeemInfoData {

    private int id;
    /**
     * Strings start empty rather than null, so an offer missing them prints them as empty.
     */
    private String name = "";
    private int status;
    private int rewardType;
    private String codeType = "";
    private String extraParam = "";
    private String startDate = "";
    private String endDate = "";

    @Override
    public String toString() {
        // startDate and endDate are printed without quotes, unlike the other strings, so an empty
        // date shows as "startDate=".
        return "RedeemInfoData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", rewardType=" + rewardType +
                ", codeType='" + codeType + '\'' +
                ", extraParam='" + extraParam + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                '}';
    }
}
