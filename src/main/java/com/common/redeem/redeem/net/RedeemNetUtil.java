/*
 * Builds one RedeemRequest per redeem operation and sends it through NetRequestHelper. Each method
 * sets dbtId from the default app key when the app type is SDK, and from UserAppHelper.getAdId
 * otherwise. It sets deviceId from DevicesUtils.getNetworkOperator and adds the operation's own
 * fields. It also names the response class for Gson to parse into, and RedeemUtil casts to that
 * same class, so the two must change together.
 */
package com.common.redeem.redeem.net;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ThirdPartyKeys;
import com.google.gson.reflect.TypeToken;

public abstract class RedeemNetUtil {

    private static void log(String msg) {
        LogUtil.log("RedeemProvider", "RedeemNetUtil" + "---" + msg);
    }

    public static void requestGetCode(String infoId, RedeemNetCallback callback) {
        log("redeemGetCode---infoId:" + infoId);

        RedeemRequest request = new RedeemRequest();
        // AppType.SDK is the receiver of equals, so a null app type simply takes the else branch.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            request.setDbtId(UserAppHelper.getAdId());
        }
        request.setDeviceId(DevicesUtils.getNetworkOperator());
        // The code field keeps its RedeemRequest default, so the get-code body carries only infoId
        // besides the two id fields.
        request.setInfoId(infoId);

        // NetRequestHelper.buildUrl joins the host and path. The anonymous TypeToken subclass
        // keeps GetCodeResponse as the parse target.
        NetRequestHelper.sendRequest(request,
                "https://redeem.example:8614", "/codemanage" +
                "/code/getCode", new TypeToken<GetCodeResponse>() {
                }.getType(), callback);
    }

    public static void requestVerifyCode(String code, RedeemNetCallback callback) {
        log("redeemVerifyCode---code:" + code);

        RedeemRequest request = new RedeemRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            request.setDbtId(UserAppHelper.getAdId());
        }
        request.setDeviceId(DevicesUtils.getNetworkOperator());
        request.setCode(code);

        NetRequestHelper.sendRequest(request,
                "https://redeem.example:8614", "/codemanage" +
                "/code/verify", new TypeToken<VerifyResponse>() {
                }.getType(), callback);
    }

    public static void requestAllInfo(RedeemNetCallback callback) {
        log("redeemGetAllInfo");

        RedeemRequest request = new RedeemRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            request.setDbtId(UserAppHelper.getAdId());
        }
        // The all-info request sends only dbtId and deviceId, while code and infoId keep their
        // defaults.
        request.setDeviceId(DevicesUtils.getNetworkOperator());

        NetRequestHelper.sendRequest(request,
                "https://redeem.example:8614", "/codemanage" +
                "/code/allInfo", new TypeToken<GetAllInfoResponse>() {
                }.getType(), callback);
    }

    public static void requestOffCode(String infoId, String code, RedeemNetCallback callback) {
        log("redeemOffCode---infoId:" + infoId + ",code:" + code);

        RedeemRequest request = new RedeemRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            request.setDbtId(UserAppHelper.getAdId());
        }
        request.setDeviceId(DevicesUtils.getNetworkOperator());
        request.setInfoId(infoId);
        request.setCode(code);

        // The off-code reply is parsed as a plain BaseResponse, and RedeemUtil reads nothing from
        // it beyond success.
        NetRequestHelper.sendRequest(request,
                "https://redeem.example:8614", "/codemanage" +
                "/code/off", new TypeToken<BaseResponse>() {
                }.getType(), callback);

    }
}
