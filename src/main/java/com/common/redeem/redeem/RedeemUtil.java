/*
 * Serves RedeemProvider calls by forwarding each one to RedeemNetUtil and turning the network
 * result into RedeemCallback calls. Each request gets an anonymous RedeemNetCallback whose
 * onSuccess casts the parsed response to the class that the matching RedeemNetUtil method asked
 * NetRequestHelper to parse into. It then passes the data to the caller directly, as JSON, or as
 * an empty string. The code, off-code and verify requests also report start, success and failure
 * to RedeemEventTracker.
 */
package com.common.redeem.redeem;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtil;
import com.common.redeem.redeem.net.BaseResponse;
import com.common.redeem.redeem.net.GetAllInfoResponse;
import com.common.redeem.redeem.net.GetCodeResponse;
import com.common.redeem.redeem.net.RedeemNetCallback;
import com.common.redeem.redeem.net.RedeemNetUtil;
import com.common.redeem.redeem.net.VerifyResponse;
import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;
import com.google.gson.Gson;

import tracking.RedeemEventTracker;

@Keep
public class RedeemUtil implements RedeemProvider {

    /**
     * Being volatile, together with the double check in getInstance, ensures that a thread seeing
     * a non-null value also sees a fully built instance.
     */
    private static volatile RedeemUtil instance = null;

    private RedeemUtil() {
    }

    public static RedeemUtil getInstance() {

        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (RedeemUtil.class) {
                if (instance == null) {
                    instance = new RedeemUtil();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        LogUtil.log("RedeemManager", msg);
    }

    @Override
    public void redeemGetAllInfo(final RedeemCallback callback) {
        log("redeemGetAllInfo");

        RedeemNetUtil.requestAllInfo(new RedeemNetCallback() {
            public void handleSuccess(GetAllInfoResponse out) {
                log("redeemGetAllInfo---onSuccess---out:" + out.toString());
                // The data list is serialized back to JSON with a fresh Gson, so the caller gets a
                // JSON array string, or "null" when the reply had no data.
                callback.onSuccess(new Gson().toJson(out.getData()));
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                log("redeemGetAllInfo---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                // Errors pass through unchanged: either the server's own code and message, or an
                // ErrorCode value supplied by NetRequestHelper.
                callback.onFail(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object out) {
                // The cast holds because requestAllInfo asks for GetAllInfoResponse. Changing the
                // type there breaks this cast at run time.
                handleSuccess((GetAllInfoResponse) out);
            }
        });
    }

    @Override
    public void redeemGetCode(String infoId, final RedeemCallback callback) {
        log("redeemGetCode---infoId:" + infoId);

        // The start event fires before the request is queued, so it is counted even when the
        // request later fails.
        RedeemEventTracker.getInstance().onGetCodeStart();

        RedeemNetUtil.requestGetCode(infoId, new RedeemNetCallback() {
            public void handleSuccess(GetCodeResponse out) {
                log("redeemGetCode---onSuccess---out:" + out.toString());
                callback.onSuccess(out.getData());

                // Tracker events come after the caller's callback, so an exception thrown from
                // that callback skips them.
                RedeemEventTracker.getInstance().onGetCodeSuccess();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                log("redeemGetCode---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                callback.onFail(errorCode, errorMsg);

                RedeemEventTracker.getInstance().onGetCodeFail();
            }

            @Override
            public void onSuccess(Object out) {
                handleSuccess((GetCodeResponse) out);
            }
        });
    }

    @Override
    public void redeemOffCode(String infoId, String code, final RedeemCallback callback) {
        log("redeemOffCode---infoId:" + infoId + ",code:" + code);

        RedeemEventTracker.getInstance().onOffCodeStart();

        RedeemNetUtil.requestOffCode(infoId, code, new RedeemNetCallback() {
            public void handleSuccess(BaseResponse out) {
                log("redeemOffCode---onSuccess---out:" + out.toString());
                // Success carries no payload here, so the caller receives an empty string.
                callback.onSuccess("");

                RedeemEventTracker.getInstance().onOffCodeSuccess();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                log("redeemOffCode---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                callback.onFail(errorCode, errorMsg);

                RedeemEventTracker.getInstance().onOffCodeFail();
            }

            @Override
            public void onSuccess(Object out) {
                handleSuccess((BaseResponse) out);
            }
        });
    }

    @Override
    public void redeemVerifyCode(String code, final RedeemCallback callback) {
        log("redeemVerifyCode---code:" + code);

        RedeemEventTracker.getInstance().onVerifyStart();

        RedeemNetUtil.requestVerifyCode(code, new RedeemNetCallback() {
            public void handleSuccess(VerifyResponse out) {
                log("redeemVerifyCode---onSuccess---out:" + out.toString());
                // The verify data object is serialized to a JSON object string.
                callback.onSuccess(new Gson().toJson(out.getData()));

                RedeemEventTracker.getInstance().onVerifySuccess();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                log("redeemVerifyCode---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                callback.onFail(errorCode, errorMsg);

                RedeemEventTracker.getInstance().onVerifyFail();
            }

            @Override
            public void onSuccess(Object out) {
                handleSuccess((VerifyResponse) out);
            }
        });
    }
}
