/*
 * Queries the pay server for the status of subscription purchases, sending each product's purchase
 * token and subscription id. A static flag on PayApiFactory chooses between a v3 endpoint, whose
 * body is a plain Map, and a legacy endpoint that posts a QuerySubsRequest bean filled with device
 * and app details. Both post through PayNetRequest to the base URL from PayTypeUtil, and the
 * callback receives a QuerySubsResponseV3 or a QuerySubsResponse on success.
 */
package com.common.ad.googlepay;

import android.os.Build;

import app.pay.PayApiFactory;
import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.ThirdPartyKeys;
import com.common.pay.LogUtil;
import com.common.pay.PayManagerCom;
import com.common.pay.PayTypeUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PayNetUtil {

    public static void queryPurchaseSubs(List<QuerySubsRequest.QueryItem> products, ResultCallback callback) {
        if (PayApiFactory.payApiV3Enabled) {
            queryPurchaseSubsV3(products, callback);
        } else {
            queryPurchaseSubsLegacy(products, callback);
        }
    }

    public static void queryPurchaseSubsV3(List<QuerySubsRequest.QueryItem> products, ResultCallback callback) {
        Map body = new HashMap();
        // SDK builds send the default third-party app key as dbtId; every other app type sends the
        // ad id.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            body.put("dbtId", ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            body.put("dbtId", UserAppHelper.getAdId());
        }
        body.put("pkg", UserAppHelper.getApplication().getPackageName());
        body.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        body.put("group", DomainConfigManager.getInstance().getGroup());
        // Each product becomes a {purchaseToken, prodId} map. An empty products list sends an
        // empty subscribeList, and a null list throws a NullPointerException.
        List list = new ArrayList();
        for (QuerySubsRequest.QueryItem qi : products) {
            Map params = new HashMap();
            params.put("purchaseToken", qi.getPurchaseToken());
            params.put("prodId", qi.getSubscriptionId());
            list.add(params);
        }
        body.put("subscribeList", list);
        LogUtil.d("PayModule-PayManagerCom", "querySubsStatus params : " + body);
        String url = PayTypeUtil.getPayUrl();
        // The TypeToken makes Gson parse the reply into QuerySubsResponseV3, and the callback
        // receives that object.
        PayNetRequest.post(body, url, "/PayServer/api/v3/order/querySubscriptions", new TypeToken<QuerySubsResponseV3>() {
        }.getType(), callback);
    }

    public static void queryPurchaseSubsLegacy(List<QuerySubsRequest.QueryItem> products, ResultCallback callback) {
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(UserAppHelper.getApplication().getPackageName());
        request.setSpList(products);
        // The same dbtId rule as the v3 body applies here.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));
        } else {
            request.setDbtId(UserAppHelper.getAdId());
        }
        request.setGameId(PayTypeUtil.getDeviceId());
        request.setAppVer(UserAppHelper.getAppVersion());
        request.setChnl(UserAppHelper.getVersionName());
        request.setModel(UserAppHelper.getDeviceSerial());
        // The OS version is sent as the numeric API level, not as the release name.
        request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setInstVer(OnlineConfig.getInstallVersion(UserAppHelper.getApplication()));

        String url = PayTypeUtil.getPayUrl();
        PayNetRequest.post(request, url, "/PayServer/publish/querySubStatus.do", new TypeToken<QuerySubsResponse>() {
        }.getType(), callback);
    }

}
