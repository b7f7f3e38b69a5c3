/*
 * Implements PayService by sending pay-server requests. Every method but checkPayStatus gathers
 * app, device and order fields into a request bean or string map and hands it, with the caller's
 * callback, to NetUtil, RetryNetUtil or VerifyRetryRequest at a /PayServer path under
 * PayTypeUtil.getPayUrl(). The class holds no state, and results reach callers only through the
 * callback. Each method's endpoint, not its name, shows what it does: queryOrder, for one, posts
 * to upResendResult.do. The three methods that upload a result or verify an order switch to the UI
 * thread before sending.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.payment.callback.PayService;

import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.IdentityManager;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.ThirdPartyKeys;
import com.common.common.ConfigConstantReader;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayUtilV2 implements PayService {
    @Override
    public void queryOrder(String orderNo, String result, String msg, PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upResendResult");
        UpPayResultIn in = new UpPayResultIn();
        // dbtId identifies the app: in SDK builds it is the default app key from ThirdPartyKeys,
        // otherwise the ad id. Every request built here except the verify request fills it this
        // way.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAdId());
        }
        in.setAppId(PayTypeUtil.getDeviceId());
        in.setOrderNo(orderNo);
        in.setResult(result);
        in.setFailMsg(msg);
        // Posts the order's result and failure message as a plain, unencrypted body to
        // upResendResult.do; the reply is read as a NetResultBean.
        NetUtil.postPlain(in, PayTypeUtil.getPayUrl(), "/PayServer/pay/upResendResult.do", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }

    @Override
    public void initSdk(Context context, PayCallback callback) {
        // Fetches this device's refund order list with a GET request. The parameters go in a
        // string map, and the reply is read as PayQryRefundProductOut.
        com.common.common.utils.LogUtil.log("PayModule-PayManagerCom", "COMPayUtil---queryRefundProduct");
        Map<String, String> in = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.put("dbtId", UserAppHelper.getAdId());
        }
        in.put("deviceId", UserAppHelper.getDeviceId(false));
        NetUtil.getRequest(in, PayTypeUtil.getPayUrl(), "/PayServer/refund/orderList", new TypeToken<PayQryRefundProductOut>() {
        }.getType(), callback);
    }

    @Override
    public void queryProduct(String orderNo, PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        PayQryStatusIn in = new PayQryStatusIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAdId());
        }
        in.setAppId(PayTypeUtil.getDeviceId());
        // orderNos takes the given orderNo string as is; the reply from qryOrderStatus.do is read
        // as PayQryStatusOut.
        in.setOrderNos(orderNo);
        NetUtil.postPlain(in, PayTypeUtil.getPayUrl(), "/PayServer/pay/qryOrderStatus.do", new TypeToken<PayQryStatusOut>() {
        }.getType(), callback);
    }

    @Override
    public void submitPay(Context context, String productId, String productName, String productDesc, float price, String channel, String currency, String gameRole, PayCallback callback) {
        // Builds the new-order request from identity, device, channel and locale data plus the
        // product fields, then posts it encrypted to v2/newOrder.do.
        PayNewOrderIn in = new PayNewOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAdId());
        }
        in.setGameId(PayTypeUtil.getDeviceId());
        in.setAppVer(UserAppHelper.getAppVersion());
        in.setPkg(UserAppHelper.getApplication().getPackageName());
        in.setChnl(UserAppHelper.getVersionName());
        in.setModel(UserAppHelper.getDeviceSerial());
        in.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        in.setDeviceId(UserAppHelper.getDeviceId(false));
        in.setUserId(PayTypeUtil.getUserId(context));
        in.setLang(LocaleUtils.getInstance().getLanguage(UserAppHelper.getApplication()));
        in.setProdId(productId);
        in.setProdName(productName);
        in.setBody(productDesc);
        in.setAmount(price);
        in.setPayChnl(channel);
        in.setInstVer(OnlineConfig.getInstallVersion(UserAppHelper.getApplication()));
        in.setAndroidId(UserAppHelper.getDeviceKey());
        // ext1 carries the platform key from PayManagerCom and ext2 the currency argument.
        in.setExt1(PayManagerCom.getPlatKeyStatic());
        in.setExt2(currency);
        in.setChnlFlag(ChannelUtil2.getInstance().getChannelFlag());
        in.setChnlCountry(ChannelUtil2.getInstance().getCountry());
        in.setChnlAb(ChannelUtil2.getInstance().getAbChannelId());
        in.setChnlAzb(ChannelUtil2.getInstance().getAdChannelId());
        in.setGaid(IdentityManager.getInstance().getIdentifier());
        in.setAfid(ThirdPartyKeys.getAppsFlyerId(context));
        in.setOaid(DevicesUtils.getAdId());
        in.setAdid(OnlineConfig.getAdzConfigAppId());
        in.setChnl2Flag(ChannelUtil2.getInstance().getAppChannel2());
        LogUtil.logInfo("PayModule-PayManagerCom", "businessInfo : " + gameRole);
        // gameRole is URL-encoded as UTF-8 for bizInfo. A null gameRole makes encode throw; the
        // catch then leaves bizInfo unset, and the order is still sent.
        try {
            in.setBizInfo(URLEncoder.encode(gameRole, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // ext3 is a JSON object of the current main game, game, mode and level from
            // StatisticFilter, with null or empty names sent as empty strings. For example, level
            // 3 with no names gives mainGameName, gameName and modelName as "" and modelLevel as
            // "3", in HashMap key order. The JSON is then URL-encoded.
            Map<String, String> map = new HashMap<>();
            map.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
            map.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
            map.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName()) ? "" : StatisticFilter.getInstance().getModeName());
            map.put("modelLevel", String.valueOf(StatisticFilter.getInstance().getLevel()));
            String dataStr = new Gson().toJson(map);
            in.setExt3(URLEncoder.encode(dataStr, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logInfo("PayModule-PayManagerCom", "newOrder params : " + in);
        // Unlike the other posts here, this one goes through postEncrypted, which also receives
        // the value 2.2 with the name apiVer.
        NetUtil.postEncrypted(in, PayTypeUtil.getPayUrl(), "/PayServer/pay/v2/newOrder.do", new TypeToken<PayNewOrderOut>() {
        }.getType(), "2.2", "apiVer", callback);
    }

    @Override
    public void createOrder(String orderNo, String status, String platOrderNo, String desc, String receipt, PayCallback callback) {
        // Reports an order's send status to upSendResultNew.do, with the current time in epoch
        // milliseconds as finishDate.
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        PaySendResultIn in = new PaySendResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAdId());
        }
        in.setAppId(PayTypeUtil.getDeviceId());
        in.setOrderNo(orderNo);
        in.setStatus(status);
        in.setPlatOrderNo(platOrderNo);
        in.setFinishDate("" + System.currentTimeMillis());
        in.setResMsg(desc);
        in.setReceipt(receipt);
        ((Activity) UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryNetUtil.getInstance().postDelay(in, PayTypeUtil.getPayUrl(), "/PayServer/pay/upSendResultNew.do", new TypeToken<NetResultBean>() {
                }.getType(), 10, callback);
            }
        });
    }

    @Override
    public void queryBalance(Context context, PayCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---queryFixOrder");
        // Requests the fix-order list for this device and user from qryFixOrder.do; the reply is
        // read as PayQryFixOrderOut.
        PayQueryFixOrderIn in = new PayQueryFixOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAdId());
        }
        in.setAppId(PayTypeUtil.getDeviceId());
        in.setChnl(UserAppHelper.getVersionName());
        in.setPkg(UserAppHelper.getApplication().getPackageName());
        in.setAppVer(UserAppHelper.getAppVersion());
        in.setDeviceId(UserAppHelper.getDeviceId(false));
        in.setUserId(PayTypeUtil.getUserId(context));
        NetUtil.postPlain(in, PayTypeUtil.getPayUrl(), "/PayServer/pay/qryFixOrder.do", new TypeToken<PayQryFixOrderOut>() {
        }.getType(), callback);
    }

    @Override
    public void cancelOrder(String orderNo, PayCallback callback) {
        com.common.common.utils.LogUtil.log("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        // Sends orderNo, dbtId and deviceId as a string map to refund/finish; the reply is read as
        // a NetResultBean.
        Map<String, String> in = new HashMap<>();
        in.put("orderNo", orderNo);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.put("dbtId", UserAppHelper.getAdId());
        }
        in.put("deviceId", UserAppHelper.getDeviceId(false));
        NetUtil.postMap(in, PayTypeUtil.getPayUrl(), "/PayServer/refund/finish", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }

    @Override
    public void payWithChannel(String orderNo, String payType, String status, String platOrderNo, String desc, String receipt, float price, String channel, String productId, int productType, PayCallback callback) {
        // Uploads a payment result to upPayResultNew.do. The channel argument fills currency,
        // productType fills prodNum, and productId fills orderType; payType is not sent.
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upPayStatus");
        PayUpResultIn in = new PayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAdId());
        }
        in.setOrderNo(orderNo);
        in.setPayStatus(status);
        // payDate is the upload time in epoch milliseconds, as a string.
        in.setPayDate("" + System.currentTimeMillis());
        in.setPlatOrderNo(platOrderNo);
        in.setResMsg(desc);
        in.setReceipt(receipt);
        in.setAmount(price);
        in.setCurrency(channel);
        in.setProdNum(productType);
        in.setOrderType(productId);
        ((Activity) UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryNetUtil.getInstance().postDelay(in, PayTypeUtil.getPayUrl(), "/PayServer/pay/upPayResultNew.do", new TypeToken<NetResultBean>() {
                }.getType(), 10, callback);
            }
        });

    }

    @Override
    public void checkPayStatus(Context context, PayCallback callback) {
    }

    @Override
    public void reportPayment(String chnl, String orderNo, String platOrderNo, String productId, int orderType, final String credentials, int quantity, String userIdFromGoogle, PayVerifyCallback callback) {
        // Builds the order-verify request and sends it to payAuth/OrderToVerify through
        // VerifyRetryRequest; the result goes to the PayVerifyCallback.
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---verifyOrder");
        final VerifyOrderIn in = new VerifyOrderIn();
        in.setChnl(chnl);
        in.setOrderNo(orderNo);
        in.setPlatOrderNo(platOrderNo);
        in.setQuantity(quantity);
        in.setProductId(productId);
        in.setOrderType(orderType);
        in.setCredentials(credentials);
        in.setPkgName(UserAppHelper.getApplication().getPackageName());
        in.setGroup(DomainConfigManager.getInstance().getGroup());

        in.setUserId(userIdFromGoogle);
        // Only channels whose name contains huawei get a clientId, read from the pay config under
        // the HUAWEI_APP_ID keys.
        if (!TextUtils.isEmpty(chnl) && chnl.contains("huawei")) {
            in.setClientId(ConfigConstantReader.getPayString("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID"));
        }
        LogUtil.logInfo("PayModule-PayManagerCom", "verifyOrder params : " + in);

        ((Activity) UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VerifyRetryRequest.getInstance().sendWithRetry(in, PayTypeUtil.getPayUrl(), "/PayServer/payAuth/OrderToVerify", new TypeToken<PayVerifyOrderNoResponse>() {
                }.getType(), 10, callback);
            }
        });
    }
}
