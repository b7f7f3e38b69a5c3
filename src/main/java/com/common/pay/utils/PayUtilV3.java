/*
 * Implements PayService against a payment server's v3 order API, turning each call into a
 * parameter map posted through NetUtil, RetryNetUtil or PurchaseOrderRetryRequest, with results
 * passed to the caller's PayCallback or PayVerifyCallback. The static removeNewOrderEnabled flag,
 * read once at class load, selects between two flows. With the flag on, submitPay may create the
 * order number and MD5 sign locally (env type 2), and reportPayment then posts a full
 * purchaseOrder request. Otherwise, submitPay requests a server pre-order (env type 1), and
 * reportPayment posts verifyOrder. Helper builders serialise device, business and extra info into
 * JSON strings nested inside the request maps.
 */
package com.common.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.IdentityManager;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.common.common.utils.ThirdPartyKeys;
import com.common.pay.ErrorCode;
import com.common.pay.LogUtil;
import com.common.pay.NetResultBean;
import com.common.pay.NetUtil;
import com.common.pay.PayCallback;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayTypeUtil;
import com.common.pay.PayVerifyCallback;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.PurchaseOrderRetryRequest;
import com.common.pay.RetryNetUtil;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.OnlineParams;
import app.payment.callback.PayService;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayUtilV3 implements PayService {

    /**
     * Key looked up in ConfigConstantReader for the fallback value of the flag below.
     */
    private static String removeNewOrderKey = "enableRemoveNewOrder";
    /**
     * Evaluated once when the class loads. The online param enable_remove_new_order is parsed by
     * StringCodec.parseInt, with the ads constant (itself defaulting to 0) passed as the default.
     * Only a result of exactly 1 enables the local-order flow.
     */
    public static boolean removeNewOrderEnabled = StringCodec.parseInt(OnlineConfig.getOnlineConfigParams("enable_remove_new_order"), ConfigConstantReader.getAdsInt(removeNewOrderKey,0)) == 1;

    /**
     * Reads the JSON saved under tag pay_module_ext_info for this order number and parses it into
     * a Map. It returns an empty map for an empty order number, a missing value or unparseable
     * JSON, so callers can call get() without checking for null.
     */
    private Map getPayExtInfo(String orderNo) {
        Map maps = new HashMap();
        if (!TextUtils.isEmpty(orderNo)) {
            String payExtInfo = SharedPreferencesUtil.getInstance().getStringWithTag("pay_module_ext_info", orderNo, "");

            if (!TextUtils.isEmpty(payExtInfo)) {
                try {
                    // Gson parses into its default types here: JSON strings stay String, and JSON
                    // numbers become Double.
                    maps = new Gson().fromJson(payExtInfo, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return maps;
    }

    /**
     * Returns a JSON object with the credentials and the domain group only when the product's pay
     * channel is "google"; for any other channel it returns the empty object {}.
     */
    private static String buildGoogleThirdInfo(String prodId, String credentials) {
        Map params = new HashMap();

        if (TextUtils.equals("google", PayManagerCom.getInstance().getPayChannel(prodId))) {
            params.put("credentials", credentials);
            params.put("group", DomainConfigManager.getInstance().getGroup());
        }

        return new Gson().toJson(params);
    }

    /**
     * Maps the local product type to the server code: 1→20, 2→10, 3→30, and any other value falls
     * back to 20, the same as type 1.
     */
    private static int mapProdType(int prodType) {
        if (prodType == 1) {
            return 20;
        } else if (prodType == 2) {
            return 10;
        } else if (prodType == 3) {
            return 30;
        }

        return 20;
    }

    /**
     * 更新商品发货状态
     */
    private void updateShipStatus(String orderNo, int shipStatus, final PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---updateShipStatus");

        Map params = new HashMap();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            params.put("dbtId", UserAppHelper.getAdId());
        }
        params.put("deviceId", DevicesUtils.getDeviceId(false));
        params.put("orderNo", orderNo);
        params.put("shipStatus", shipStatus);

        LogUtil.logInfo("PayModule-PayManagerCom", "updateShipStatus params = " + params);

        // 与支付服务器交互
        Type nettype = new TypeToken<NetResultBean>() {
        }.getType();
        // The version value and its key name are handed to postEncrypted separately from the map,
        // which holds no apiVer entry here.
        NetUtil.postEncrypted(params, PayTypeUtil.getPayUrl(),
                "/PayServer/api/v3/order/updateShipStatus", nettype, "3.0", "apiVer", callback);
    }


    /**
     * Builds the preOrder extInfo JSON. ext1 is the platform key and ext2 is the caller's ext
     * string. ext3 is a nested JSON string of game, mode name and level, with empty strings for
     * missing names. bizInfo is the URL-encoded game info.
     */
    private static String buildOrderExtInfo(String channel, String gameInfo) {
        Map extInfos = new HashMap();
        extInfos.put("ext1", PayManagerCom.getPlatKeyStatic());
        extInfos.put("ext2", channel);

        Map ext3 = new HashMap();
        ext3.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
        ext3.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
        ext3.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName()) ? "" : StatisticFilter.getInstance().getModeName());
        ext3.put("modelLevel", StatisticFilter.getInstance().getLevel());

        extInfos.put("ext3", new Gson().toJson(ext3));
        try {
            // If encoding throws (a null gameInfo makes URLEncoder throw NullPointerException),
            // the exception is caught and bizInfo is left out of the JSON; the order still
            // proceeds.
            extInfos.put("bizInfo",  URLEncoder.encode(gameInfo, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Gson().toJson(extInfos);
    }

    /**
     * Maps the reported status string: "0"→0, "1"→20, "2"→10; null and any other value also give
     * 0.
     */
    private static int mapPayStatus(String payStatus) {
        if (TextUtils.equals("0", payStatus)) {
            return 0;
        } else if (TextUtils.equals("1", payStatus)) {
            return 20;
        } else if (TextUtils.equals("2", payStatus)) {
            return 10;
        }

        return 0;
    }

    /**
     * Builds a 25-digit order number: 17 digits of date and time (yyyyMMddHHmmssSSS) followed by
     * two zero-padded 4-digit random groups. For example, ms = 45, r1 = 12 and r2 = 3456 end the
     * number with 045 0012 3456.
     */
    public static String generateOrderNo() {
        Calendar calendar = Calendar.getInstance();

        // When OnlineParams supplies a non-zero timestamp, the date and time digits come from it
        // instead of the current clock.
        long configTimestamp = OnlineParams.getConfigTimestamp();
        if (configTimestamp != 0) {
            calendar.setTimeInMillis(configTimestamp);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1–12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int ms = calendar.get(Calendar.MILLISECOND);

        // Two draws from 0–9999 give 10^8 possible suffixes within the same millisecond.
        SecureRandom random = new SecureRandom();
        int r1 = random.nextInt(10000);
        int r2 = random.nextInt(10000);

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, which matters
        // because the string is hashed and sent to the server.
        return String.format(Locale.ENGLISH,
                "%04d%02d%02d%02d%02d%02d%03d%04d%04d", year, month, day, hour, min, sec, ms, r1, r2);
    }

    /**
     * Rebuilds extInfo for purchaseOrder from the values saved for this order: ext2 and
     * businessInfo, each replaced by an empty string when missing. The ext3 block matches
     * buildOrderExtInfo, but here bizInfo is not URL-encoded.
     */
    private String buildVerifyExtInfo(String orderNo) {
        Map payExtInfo = getPayExtInfo(orderNo);

        // The saved ext2 and businessInfo must be JSON strings, because Gson turns numbers into
        // Double and these String casts would then throw ClassCastException.
        String rCode = (String)payExtInfo.get("ext2");
        String gameInfo = (String)payExtInfo.get("businessInfo");

        if (TextUtils.isEmpty(rCode)) {
            rCode = "";
        }
        if (TextUtils.isEmpty(gameInfo)) {
            gameInfo = "";
        }

        Map extInfos = new HashMap();
        extInfos.put("ext1", PayManagerCom.getPlatKeyStatic());
        extInfos.put("ext2", rCode);

        Map ext3 = new HashMap();
        ext3.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
        ext3.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
        ext3.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName()) ? "" : StatisticFilter.getInstance().getModeName());
        ext3.put("modelLevel", StatisticFilter.getInstance().getLevel());

        extInfos.put("ext3", new Gson().toJson(ext3));

        extInfos.put("bizInfo", gameInfo);

        return new Gson().toJson(extInfos);
    }

    public static String buildOrderSign(String orderNo) {
        // Encodes with the platform default charset; for the all-digit numbers from
        // generateOrderNo, any ASCII-compatible charset yields the same hash. A null orderNo
        // throws NullPointerException.
        return Md5Util.md5Hex(orderNo.getBytes());
    }

    /**
     * Serialises device identity into the userInfo JSON string: os is fixed to "1", idfa is always
     * empty, and osVer is the API level as text.
     */
    private static String buildUserInfo() {
        Map userInfo = new HashMap();
        userInfo.put("model", UserAppHelper.getDeviceSerial());
        userInfo.put("os", "1");
        userInfo.put("androidId", UserAppHelper.getDeviceKey());
        userInfo.put("idfa", "");
        userInfo.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        userInfo.put("lang", LocaleUtils.getInstance().getLanguage(UserAppHelper.getApplication()));
        userInfo.put("gaid", IdentityManager.getInstance().getIdentifier());
        userInfo.put("oaid", DevicesUtils.getAdId());

        return new Gson().toJson(userInfo);
    }

    /**
     * Serialises app version, install version, channel and attribution ids into the bizInfo JSON
     * string, which is sent with preOrder, payResult and purchaseOrder.
     */
    private static String buildBizInfo() {
        Map bizInfo = new HashMap();
        bizInfo.put("gameId", PayTypeUtil.getDeviceId());
        bizInfo.put("appVer", UserAppHelper.getAppVersion());
        bizInfo.put("instVer", OnlineConfig.getInstallVersion(UserAppHelper.getApplication()));
        bizInfo.put("chnlFlag", ChannelUtil2.getInstance().getChannelFlag());
        bizInfo.put("chnlCountry", ChannelUtil2.getInstance().getCountry());
        bizInfo.put("chnlAb", ChannelUtil2.getInstance().getAbChannelId());
        bizInfo.put("chnlAzb", ChannelUtil2.getInstance().getAdChannelId());
        bizInfo.put("afid", ThirdPartyKeys.getAppsFlyerId(UserAppHelper.getApplication()));
        bizInfo.put("adid", OnlineConfig.getAdzConfigAppId());
        bizInfo.put("chnl", UserAppHelper.getVersionName());

        return new Gson().toJson(bizInfo);
    }

    @Override
    public void initSdk(Context context, PayCallback callback) {
        // 不需要
    }

    @Override
    public void queryProduct(String orderNo, final PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");

        if (TextUtils.isEmpty(orderNo)) {
            ErrorCode errorCode = ErrorCode.PARAM_ERR;
            callback.onFailed(errorCode.code, errorCode.msg);
            return;
        }

        Map params = new HashMap();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            params.put("dbtId", UserAppHelper.getAdId());
        }
        params.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        params.put("pkg", UserAppHelper.getApplication().getPackageName());
        // orderNo 间用 “,” 分隔
        params.put("orderNos", !TextUtils.isEmpty(orderNo) ? orderNo.split(",") : new String[]{});

        // 与支付服务器交互
        Type nettype = new TypeToken<PayOrderInfoListOutV3>() {
        }.getType();
        // Unlike the other requests here, this one goes through postMap with no separate version
        // argument.
        NetUtil.postMap(params, PayTypeUtil.getPayUrl(),
                "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos", nettype, callback);
    }

    @Override
    public void submitPay(Context context, final String prodId, final String prodName, final String prodDesc, final float prodPrice, final String payChannel, final String ext, final String gameInfo, final PayCallback callback) {
        RequestStatusRecord.RecentStatus requestInfo = Volley.getRecentRequestInfo();
        // The local path needs all three conditions: a recorded request, that request's success,
        // and the online flag. A null record, for example before any Volley request, always takes
        // the preOrder path.
        if(requestInfo != null && requestInfo.getRequestSuccess() && removeNewOrderEnabled) {
            LogUtil.logInfo("PayModule-IPayExperience", "最近一次请求的网络质量状态良好_在线参数配置:" + removeNewOrderEnabled + "命中验单轻量化");

            // The env type is stored in PayTypeUtil before the callback fires, so anything reading
            // it during onSuccess sees the path that was taken.
            PayTypeUtil.setEnvType(2);

            PayNewOrderOut newOrderOut = new PayNewOrderOut();
            String orderNo = generateOrderNo();
            String sign = buildOrderSign(orderNo);

            newOrderOut.setOrderNo(orderNo);
            newOrderOut.setOrderSign(sign);
            if(callback != null) {
                callback.onSuccess(newOrderOut);
            }
        } else {
            LogUtil.logInfo("PayModule-IPayExperience", "最近一次请求的网络质量状态不佳_在线参数配置:" + removeNewOrderEnabled + "命中预下单");

            PayTypeUtil.setEnvType(1);

            Map params = new HashMap();
            // The amount is the float price as given, and the currency is fixed to CNY.
            params.put("amount", prodPrice);
            params.put("apiVer", "3.0");
            params.put("bizInfo", buildBizInfo());
            params.put("currency", "CNY");
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
            } else {
                params.put("dbtId", UserAppHelper.getAdId());
            }
            params.put("deviceId", UserAppHelper.getDeviceId(false));
            // The ext argument becomes ext2 inside extInfo, and the game info becomes the
            // URL-encoded bizInfo.
            params.put("extInfo", buildOrderExtInfo(ext,gameInfo));
            params.put("payChnl", payChannel);
            params.put("pkg", UserAppHelper.getApplication().getPackageName());
            params.put("prodId", prodId);
            params.put("prodName", prodName);
            params.put("prodNum", "1");
            params.put("regionCode", DevicesUtils.getSubscriberId(UserAppHelper.getApplication()));
            params.put("userId", PayTypeUtil.getUserId(context));
            params.put("userInfo", buildUserInfo());

            LogUtil.logInfo("PayModule-PayManagerCom", "newOrder params : " + params);

            // 与支付服务器交互
            Type nettype = new TypeToken<PayNewOrderOutV3>() {
            }.getType();
            NetUtil.postEncrypted(params, PayTypeUtil.getPayUrl(),
                    "/PayServer/api/v3/order/preOrder", nettype, "3", "apiVer", callback);
        }
    }

    @Override
    public void payWithChannel(final String thirdOrderNo, final String productId, final String quotaOfPrice, final String payChannel, final String ext, final String payChannels, final float quotaOfSum, final String quotaOfProductName, final String quotaProductId, final int payMode, final PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upResendResult");

        // Declared final because the Runnable below captures it and posts it later on the UI
        // thread.
        final Map params = new HashMap();
        params.put("amount", quotaOfSum);
        params.put("apiVer", "3.0");
        params.put("currency", quotaOfProductName);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            params.put("dbtId", UserAppHelper.getAdId());
        }
        params.put("orderNo", thirdOrderNo);
        params.put("payStatus", mapPayStatus(quotaOfPrice));
        params.put("prodNum", 1);
        // The product type is looked up from PayManagerCom by product id, then mapped; for
        // example, a local type 2 is sent as 10.
        params.put("prodType", mapProdType(PayManagerCom.getInstance().getProductType(productId)));
        params.put("bizInfo", buildBizInfo());
        params.put("userInfo", buildUserInfo());

        LogUtil.logInfo("PayModule-PayManagerCom", "upSendStatus params = " + params);

        // 在主线程上报支付结果
        ((Activity) UserAppHelper.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Type nettype = new TypeToken<NetResultBean>() {
                }.getType();
                // The post happens only after the Runnable runs on the current Activity's UI
                // thread. The cast above needs a current activity that is an Activity, otherwise
                // it throws before anything is sent. RetryNetUtil.postDelay is given 10 along with
                // the callback.
                RetryNetUtil.getInstance().postDelay(params, PayTypeUtil.getPayUrl(),
                        "/PayServer/api/v3/order/payResult", nettype, 10, callback);
            }
        });
    }

    @Override
    public void createOrder(final String thirdOrderNo, final String orderSign, final String purchaseData, final String payChannel, final String signature, final PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");

        updateShipStatus(thirdOrderNo, 10, callback);
    }

    @Override
    public void queryOrder(String method,String period,String offerkey, final PayCallback callback) {
        updateShipStatus(method, 10, callback);
    }

    @Override
    public void cancelOrder(final String orderNo, final PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");

        updateShipStatus(orderNo, 12, callback);
    }

    @Override
    public void queryBalance(Context context, PayCallback callback) {
        // 不支持
    }

    @Override
    public void checkPayStatus(Context context, final PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---queryPendingOrder");

        // 与支付服务器交互
        Map params = new HashMap();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            params.put("dbtId", UserAppHelper.getAdId());
        }
        params.put("deviceId", DevicesUtils.getDeviceId(false));
        params.put("userId", PayTypeUtil.getUserId(context));

        LogUtil.logInfo("PayModule-PayManagerCom", "queryPendingOrder params = " + params);

        Type nettype = new TypeToken<PayQryPendingOrderOutV3>() {
        }.getType();
        NetUtil.postEncrypted(params, PayTypeUtil.getPayUrl(),
                "/PayServer/api/v3/order/list/pending", nettype, "3.0", "apiVer", callback);
    }

    @Override
    public void reportPayment(String oemTransactionId, final String orderNo, String purchaseData, final String prodId, int prodType, String sign, int prodNum, String extInfo, final PayVerifyCallback callback) {

        if(removeNewOrderEnabled) {
            PayTypeUtil.setEnvType(2);

            Map params = new HashMap();
            params.put("apiVer", "3.0");
            params.put("prodId", prodId);
            params.put("currency","CNY");
            params.put("prodNum", prodNum);
            params.put("prodType", mapProdType(prodType));
            // payStatus is fixed at 20, the value mapPayStatus gives for "1".
            params.put("payStatus", 20);
            params.put("orderNo", orderNo);
            // orderNo and linkedOrderNo carry the same number, and thirdOrderNo carries
            // purchaseData.
            params.put("linkedOrderNo", orderNo);
            params.put("thirdOrderNo",purchaseData);
            params.put("pkg", UserAppHelper.getApplication().getPackageName());
            params.put("deviceId", UserAppHelper.getDeviceId(false));
            params.put("userId",PayTypeUtil.getUserId(UserAppHelper.getApplication()));
            // Amount, channel and product name come from PayManagerCom by product id rather than
            // from the arguments.
            params.put("amount",PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("payChnl", PayManagerCom.getInstance().getPayChannel(prodId));
            params.put("prodName", PayManagerCom.getInstance().getProductName(prodId));

            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
            } else {
                params.put("dbtId", UserAppHelper.getAdId());
            }
            params.put("bizInfo", buildBizInfo());
            params.put("userInfo", buildUserInfo());
            // Uses the ext info saved for this order number, so an order with nothing saved sends
            // empty ext2 and bizInfo.
            params.put("extInfo", buildVerifyExtInfo(orderNo));
            // The sign travels as credentials only for the google channel; other channels send
            // "{}".
            params.put("thirdInfo", buildGoogleThirdInfo(prodId, sign));

            LogUtil.logInfo("PayModule-IPayExperience", "verifyOrder params = " + params);

            // 发送验证请求，并配置重试
            PurchaseOrderRetryRequest retryRequest = new PurchaseOrderRetryRequest();
            retryRequest.sendRequest(PayTypeUtil.getPayUrl(), "/PayServer/api/v3/order/purchaseOrder", params, new PayVerifyCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The retry request must deliver a PayVerifyOrderNoResponse; any other object
                    // type would throw ClassCastException here before the callback is reached.
                    PayVerifyOrderNoResponse result = (PayVerifyOrderNoResponse) object;
                    LogUtil.logInfo("PayModule-IPayExperience", "verifyOrder onOrderSuccess--- code = " + result.getCode() + ", msg = " + result.getMsg());

                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    LogUtil.logInfo("PayModule-IPayExperience", "verifyOrder onOrderFailed--- code = " + errorCode + ", errorMsg = " + errorMsg);

                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            });
        } else {
            // The server path marks env type 1, matching the preOrder branch of submitPay.
            PayTypeUtil.setEnvType(1);

            Map params = new HashMap();
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("apiVer", "3.0");
            params.put("currency", "CNY");
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
            } else {
                params.put("dbtId", UserAppHelper.getAdId());
            }
            params.put("linkedOrderNo", orderNo);
            params.put("orderNo", orderNo);
            params.put("payChnl", PayManagerCom.getInstance().getPayChannel(prodId));
            params.put("pkg", UserAppHelper.getApplication().getPackageName());
            params.put("prodNum", prodNum);
            params.put("prodType", mapProdType(prodType));
            // This request names the product key productId, while purchaseOrder uses prodId, and
            // it sends no bizInfo, userInfo, extInfo or prodName.
            params.put("productId", prodId);
            params.put("thirdInfo", buildGoogleThirdInfo(prodId, sign));
            params.put("thirdOrderNo", purchaseData);

            LogUtil.logInfo("PayModule-PayManagerCom", "verifyOrder params = " + params);

            // 发送验证请求，并配置重试
            PurchaseOrderRetryRequest retryRequest = new PurchaseOrderRetryRequest();
            // Same retry helper and callback relay as the purchaseOrder branch; only the endpoint
            // and the parameter set differ.
            retryRequest.sendRequest(PayTypeUtil.getPayUrl(), "/PayServer/api/v3/order/verifyOrder", params, new PayVerifyCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The same cast rule applies: a result of any other type throws before the
                    // callback is reached.
                    PayVerifyOrderNoResponse result = (PayVerifyOrderNoResponse) object;
                    LogUtil.logInfo("PayModule-PayManagerCom", "verifyOrder onOrderSuccess--- code = " + result.getCode() + ", msg = " + result.getMsg());

                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    LogUtil.logInfo("PayModule-PayManagerCom", "verifyOrder onOrderFailed--- code = " + errorCode + ", errorMsg = " + errorMsg);

                    // Errors are passed through unchanged, code and message as received from the
                    // retry request.
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            });
        }
    }
}
