/*
 * Gson target for the data object in a verify reply, which RedeemUtil serializes straight back to
 * JSON for its caller. The class has only the implicit no-argument constructor, so Gson runs the
 * field initializers. Any field the reply omits therefore keeps its default here.
 */
package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

@Keep
public class RedeemVerifyData {

    private int id = 0;
    private String name = "";
    /**
     * The only non-zero numeric default: a reply without status yields 1, not 0.
     */
    private int status = 1;
    private int rewardType = 0;
    private String codeType = "";
    private String extraParam = "";
    private String createTime = "";
    private String dateType = "";
    private String startDate = "";
    private String endDate = "";
    private String deviceId = "";

    public String getCodeType() {
        return codeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDateType() {
        return dateType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Appears in the log line RedeemUtil writes on a verify success, through
        // VerifyResponse.toString. name, codeType, extraParam, dateType and deviceId are quoted,
        // while createTime, startDate and endDate are not.
        return "RedeemVerifyData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", rewardType=" + rewardType +
                ", codeType='" + codeType + '\'' +
                ", extraParam='" + extraParam + '\'' +
                ", createTime=" + createTime +
                ", dateType='" + dateType + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
