/*
 * Talks to a pay server about gifts granted to this install. getQryIxmeTec, gated by the
 * "given_gift" online switch and a once-per-instance flag, fetches pending gifts and hands the
 * caller a list of maps with orderNo, prodId and quantity. Whenever the request is not made or
 * fails, the caller receives an empty list instead. upSendIxmeTecResult takes comma-separated
 * order numbers and reports them back, one list entry per number. Both requests identify the
 * install the same way and pick their host through buildPayServerHost on every call.
 */
package com.common.third.manager;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.common.givengift.net.NetCallback;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ThirdPartyKeys;
import com.common.common.utils.StringCodec;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixmetec.IxmeTecStatisticUtils;
import net.NetRequestHelper;
import com.common.redeem.redeem.net.BaseResponse;

/**
 * 赠送礼包相关
 */
public class IxmeTecProviderImp implements GivenGiftProvider {

    /**
     * Online switch for the gift query; only a value that parses to 1 enables it.
     */
    private static String ixmeTecKey = "given_gift";
    private static String upSendResultPath = "/PayServer/ixmeTec/upSendIxmeTecResult";
    private static String qryIxmeTecPath = "/PayServer/ixmeTec/qryIxmeTec";

    private String TAG = "IxmeTecProviderImp";
    /**
     * Set only after a successful query that had a callback, and never reset in this class. After
     * a failure it stays false, so a later call queries again.
     */
    private boolean hasQueried = false;

    /**
     * The host is chosen on every request. The online param is parsed as an int, falling back to
     * the constant "enableRemoveNewOrder" (default 0) when missing or unparsable, and only the
     * value 1 switches to the second host.
     */
    private String buildPayServerHost() {
        String host = "https://pay.gamepay.example:8609";
        boolean enableNewServer = StringCodec.parseIntOrDefault(OnlineConfig
                .getOnlineConfigParams("enable_remove_new_order"), ConfigConstantReader.getAdsInt
                ("enableRemoveNewOrder", 0)) == 1;
        if (enableNewServer) {
            host = "https://payverify.gamepay.example:8640";
        }
        return host;
    }

    @Override
    public void getQryIxmeTec(GetGivenGiftCallback callback) {
        String enableNewGiveGift = OnlineConfig.getOnlineConfigParams(ixmeTecKey);
        int intValue = StringCodec.parseIntOrDefault(enableNewGiveGift, 0);
        boolean haveIxmeTec = intValue == 1;

        LogUtil.debug(TAG, "getQryIxmeTec: haveIxmeTec = " + haveIxmeTec + ", queryIxmeTec = " + hasQueried);

        // When the query is skipped (already done or switch off), the callback gets an empty list
        // at once.
        if (!hasQueried && haveIxmeTec) {
            Map<String, String> params = new HashMap<>();
            // SDK builds send the default app key as dbtId; all other app types send the ad id.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                String gameKey = ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication());
                params.put("dbtId", gameKey);
            } else {
                params.put("dbtId", UserAppHelper.getAdId());
            }
            params.put("deviceId", UserAppHelper.getIpAddress(false));
            String host = buildPayServerHost() + qryIxmeTecPath;
            int method = 1;
            // The TypeToken tells NetRequestHelper to parse the body into PayQryGivenGiftOut.
            Type type_res = new TypeToken<PayQryGivenGiftOut>() {
            }.getType();
            NetCallback netCallback = new NetCallback<PayQryGivenGiftOut>() {
                @Override
                public void onSuccess(PayQryGivenGiftOut result) {
                    LogUtil.debug(TAG, "getQryIxmeTec---onSuccess---" + "code:" + result.getCode() + ",msg:" + result.getMsg());
                    List<Map<String, String>> list = new ArrayList<>();
                    GivenGiftData data = result.getData();
                    // Missing data or a missing gift list yields an empty list, which is still
                    // reported and delivered.
                    if (data != null && data.getGiftList() != null) {
                        List<GivenGift> ixmeTecList = data.getGiftList();
                        for (GivenGift ixmeTec : ixmeTecList) {
                            Map<String, String> map = new HashMap<>();
                            map.put("orderNo", ixmeTec.getId());
                            map.put("prodId", ixmeTec.getProdId());
                            // The product count is stored as text, so a quantity of 3 becomes "3".
                            map.put("quantity", ixmeTec.getProdNum() + "");
                            list.add(map);
                        }
                    }
                    // The statistic is sent even when no callback was supplied.
                    IxmeTecStatisticUtils.queryIxmeTecStatistic(list);
                    if (null != callback) {
                        // Without a callback the flag is not set, so the query may run again
                        // later.
                        hasQueried = true;
                        LogUtil.debug(TAG,"getQryIxmeTec result = " + list);
                        callback.onIxmeTecCallback(list);
                    }
                }

                @Override
                public void onFailed(String code, String errorMsg) {
                    LogUtil.debug(TAG, "getQryIxmeTec---onFailed---" + "code:" + code + ",errorMsg:" + errorMsg);
                    if (null != callback) {
                        // A failure returns an empty list and leaves hasQueried false.
                        callback.onIxmeTecCallback(new ArrayList<Map<String, String>>());
                    }
                }
            };
            NetRequestHelper.request(params, host, method, type_res, netCallback);
        } else {
            if (null != callback) {
                callback.onIxmeTecCallback(new ArrayList<Map<String, String>>());
            }
        }
    }

    @Override
    public void upSendIxmeTecResult(String orderNO) {
        LogUtil.debug(TAG,"upSendIxmeTecResult: orderNO:" + orderNO);
        // Null or empty input returns early, with neither the statistic nor the request sent.
        if (TextUtils.isEmpty(orderNO)) {
            LogUtil.warn(TAG, "upSendIxmeTecResult: empty orderNo !");
            return;
        }
        //上报
        IxmeTecStatisticUtils.sendIxmeTecResultStatistic(orderNO);
        // Object values are needed because the gift result list is sent alongside the string
        // fields.
        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            String gameKey = ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication());
            params.put("dbtId", gameKey);
        } else {
            params.put("dbtId", UserAppHelper.getAdId());
        }
        params.put("deviceId", UserAppHelper.getIpAddress(false));
        // "A1,B2" produces two entries, A1 and B2; because String.split drops trailing empty
        // strings, "A1," produces one entry.
        String[] split = orderNO.split(",");
        List<UpGivenGiftResult> objects = new ArrayList<>();
        for (String s : split) {
            UpGivenGiftResult result = new UpGivenGiftResult();
            result.setId(s);
            objects.add(result);
        }
        params.put("upSendGiftResList", objects);
        String host = buildPayServerHost() + upSendResultPath;
        int method = 1;
        Type type_res = new TypeToken<BaseResponse>() {
        }.getType();
        NetCallback netCallback = new NetCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // The outcome is only logged; nothing is retried or returned to the caller.
                LogUtil.debug(TAG, "upSendIxmeTecResult---onSuccess---" + "code:" + result.getCode() + ",msg:" + result.getMsg());
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                LogUtil.debug(TAG, "upSendIxmeTecResult---onFailed---" + "code:" + code + ",errorMsg:" + errorMsg);
            }
        };
        NetRequestHelper.request(params, host, method, type_res, netCallback);
    }
}
