/*
 * Records payment-flow analytics. Most public methods build a parameter map keyed by "action" and
 * send it as an "in_app_purchase" event through AnalyticsUtil, while the payEvent overloads send
 * events named after the step itself (pay_click, pay_show, pay_success and so on).
 * getRecentPaymentDetails enriches many of these maps with the last network request state and pay
 * environment type, but only on the Google Play or Amazon pay channel. The success and failure
 * statistics look the order up in PaySqliteHelper by order ID and fire their product-level events
 * from the query callback. The success path also forwards revenue to Gravity Engine, Applog and,
 * for Google friend channels, ReportPurchaseBridge. Instance methods go through the lazily created
 * singleton; the static ones need no instance.
 */
package com.common.pay;

import app.bridge.ApplogBridge;
import app.bridge.GravityEngineHelper;
import app.bridge.ReportPurchaseBridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.Channel;
import com.common.common.ConfigConstantReader;
import com.common.common.statistic.StatisticFilter;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.LogUtil;
import com.common.newstatistic.NewStatisticManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付埋点信息
 */
@Keep
public class PayStatisticUtil {

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference to an instance whose construction is not yet visible.
     */
    private static volatile PayStatisticUtil instance = null;
    private static String TAG = "PayModule-PayStatisticUtil";

    private PayStatisticUtil() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * class lock, stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static PayStatisticUtil getInstance() {
        if (instance == null) {
            synchronized (PayStatisticUtil.class) {
                if (instance == null) {
                    instance = new PayStatisticUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty map unless the pay channel equals the Google or Amazon channel string, and
     * also when Volley has no recent request record. With fullInfo false only recent_pay_type is
     * added. With true it also adds the request's success flag and biz name. For example, on
     * Google with a failed request for biz "order", true yields three keys and false yields one.
     */
    private static HashMap<String, Object> getRecentPaymentDetails(boolean fullInfo) {
        //最近一次网络请求状态、支付类型（仅GP和亚马逊渠道）
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        String payChannel = PayManagerCom.getInstance().getPayChannel("");
        boolean isGP = TextUtils.equals(Channel.GOOGLE.getChannel(), payChannel);
        boolean isAmazon = TextUtils.equals(Channel.AMAZON.getChannel(), payChannel);
        if (isGP || isAmazon) {
            RequestStatusRecord.RecentStatus recentStatus = Volley.getRecentRequestInfo();
            if (null == recentStatus) {
                return params;
            }
            boolean netStatus = recentStatus.getRequestSuccess();
            String bizName = recentStatus.getBizName();
            params.put("recent_pay_type", PayTypeUtil.getEnvType());
            if (fullInfo) {
                params.put("recent_net_status", netStatus);
                params.put("recent_net_bizname", bizName);
                LogUtil.logInfo(TAG, "支付成功事件_recent_request_status_" + bizName + ":" + netStatus);
            }
        }
        return params;
    }

    private void log(String msg) {
        LogUtil.logInfo(TAG, msg);
    }

    /**
     * The pay type is only logged and is not part of the event. The event carries the full recent
     * details, including network status.
     */
    private void newOrderEvent(String productID, String orderSteps, int type) {
        log("buyProductEvent---sku:" + productID + ",action:" + orderSteps + ",payType:" + type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", orderSteps);
        params.put("sku", productID);
        params.putAll(getRecentPaymentDetails(true));
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
    }

    /**
     * Only the remove-ads event adds recent details, and then only the pay type. The video and
     * restore variants below send the action alone.
     */
    public static void onRemoveAdsStatic() {
        LogUtil.logInfo(TAG, "onRemoveAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_ads");
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    public static void onRemoveVideoAdsStatic() {
        LogUtil.logInfo(TAG, "onRemoveVideoAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_video_ads");
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    public static void onRestoreAdsStatic() {
        LogUtil.logInfo(TAG, "onRestoreAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "restore_ads");
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    public static void onRestoreVideoAdsStatic() {
        LogUtil.logInfo(TAG, "onRestoreVideoAdsStatic");

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "restore_video_ads");
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    /**
     * Reports a completed purchase to analytics and revenue channels. The total is price ×
     * quantity, computed in BigDecimal from the price's decimal string, so 0.99 × 3 gives exactly
     * 2.97 before the final conversion back to float. A null price becomes the string "null",
     * which BigDecimal rejects with NumberFormatException before any event is sent.
     */
    public static void onSucceedEvent(String orderID, String platOrderID, Float price, String priceDesc, String productID, String currency, String verify, String orderType, int quantity) {
        LogUtil.logInfo(TAG, "onSucceedEvent---orderID:" + orderID + ",platOrderID:" + platOrderID + ",amount:" + price + ",contentType:" + priceDesc + ",contentId:" + productID + ",currency:" + currency + ",verify:" + verify + ",orderType:" + orderType);
        // Going through the Float's string form keeps the decimal value as printed, rather than
        // the float's binary expansion that new BigDecimal(double) would give.
        BigDecimal bigDecimal = new BigDecimal("" + price);
        float totalPrice = bigDecimal.multiply(new BigDecimal(quantity)).floatValue();
        LogUtil.logInfo(TAG, "totalPrice:" + totalPrice);
        //记录一次 场景统计
        StatisticHelper.trackPurchaseInfo(totalPrice, priceDesc, productID, currency);
        // The analytics event records the unit price and the quantity separately, while every
        // revenue report below uses the multiplied total.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "complete");
        params.put("result", "succeed");
        params.put("dbt_orderId", orderID);
        params.put("plat_orderID", platOrderID);
        params.put("price", price);
        params.put("_desc", priceDesc);
        params.put("sku", productID);
        params.put("currency", currency);
        params.put("verify", verify);
        params.put("order_type", orderType);
        params.put("quantity", quantity);
        params.putAll(getRecentPaymentDetails(true));
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);

        //商品收入扩大100倍上报
        if (ConfigConstantReader.getAdsBoolean("isGravityEngineDryRunMode", false)) {
            GravityEngineHelper.getInstance().reportPayEventDetailed((int) (totalPrice * 100), currency, orderID, "", PayManagerCom.getPayChannelStatic(productID), quantity, productID, orderType);
        } else {
            ApplogBridge.getInstance().reportPayPurchase(orderType, productID, orderID, quantity, PayManagerCom.getPayChannelStatic(productID), true, totalPrice);
            GravityEngineHelper.getInstance().reportPayEvent((int) (totalPrice * 100), currency, orderID, "", PayManagerCom.getPayChannelStatic(productID));
        }

        // Ad-revenue reporting happens only when the total is non-zero and the friend channel
        // contains the Google channel string. A null or empty friend channel skips it.
        String friendChannel = ChannelUtil2.getInstance().getFriendChannel();
        if (totalPrice != 0 && !TextUtils.isEmpty(friendChannel) && friendChannel.contains(Channel.GOOGLE.getChannel())) {
            ReportPurchaseBridge.getInstance().reportAdsPayRevenue(totalPrice);
        }
    }

    /**
     * Passes zero subscription count and quantity, so the full payEvent omits both keys.
     */
    private void payEvent(String eventType, String productID) {
        log("payEvent---eventId:" + eventType + ",sku:" + productID);
        payEvent(eventType, productID, 0, 0);
    }

    /**
     * The caller's map is sent unchanged under the "pay_performance" event.
     */
    public static void payPerformanceEvent(HashMap<String, Object> params) {
        AnalyticsUtil.trackEventWithCounts("pay_performance", params, 1);
    }

    /**
     * Reads the keys orderNo, prodId, action and quantity from one order map. The map's "action"
     * value is reported as "result", and the event's own action is fix_order_query. Quantity
     * defaults to 1 when absent or empty. Unlike the refund variant, a non-numeric quantity is not
     * caught, so NumberFormatException reaches queryFixOrderStatistic and ends its loop.
     */
    private void queryFixOrderEvent(Map<String, String> orderInfo) {
        LogUtil.logInfo(TAG, "queryFixOrderEvent");
        String orderId = orderInfo.get("orderNo");
        String sku = orderInfo.get("prodId");
        String failReason = orderInfo.get("action");
        int quantity = 1;
        String quantityStr = orderInfo.get("quantity");
        if (quantityStr != null && !TextUtils.isEmpty(quantityStr)) {
            quantity = Integer.parseInt(quantityStr);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_query");
        params.put("dbt_orderId", orderId);
        params.put("sku", sku);
        params.put("result", failReason);
        params.put("quantity", quantity);
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    private void queryRefundProductEvent(Map<String, String> orderInfo) {
        LogUtil.logInfo(TAG, "queryRefundProductEvent");
        String orderId = orderInfo.get("orderNo");
        String sku = orderInfo.get("prodId");
        int quantity = 1;
        String quantityStr = orderInfo.get("quantity");
        if (quantityStr != null && !TextUtils.isEmpty(quantityStr)) {
            // A non-numeric quantity such as "abc" falls back to 1, so the event is still sent.
            try {
                quantity = Integer.parseInt(quantityStr);
            } catch (Exception e) {
                e.printStackTrace();
                quantity = 1;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "refund_product_query");
        params.put("dbt_orderId", orderId);
        params.put("sku", sku);
        params.put("quantity", quantity);
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    public static void querySubsEvent(String productID) {
        LogUtil.logInfo(TAG, "querySubsEvent---sku:" + productID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", productID);
        params.put("action", "query_subscription");
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    /**
     * Sends the complete/failed event with full recent details, then the pay_fail event. When no
     * product ID is given, the product comes from the first stored order with this ID. If that
     * query returns no rows, pay_fail is not sent at all.
     */
    public void buyFailedStatistic(Context context, String orderID, final String productID, int code, String debugMsg) {
        log("buyFailedStatistic---orderID:" + orderID + ",errorMsg:" + debugMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.putAll(getRecentPaymentDetails(true));
        params.put("action", "complete");
        params.put("result", "failed");
        params.put("dbt_orderId", orderID);
        params.put("sku", productID);
        params.put("error_code", code);
        params.put("msg", debugMsg);
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
        if (TextUtils.isEmpty(productID)) {//没有商品ID时从订单库中查询
            PaySqliteHelper.getInstance(context).queryOrderById(orderID, new PaySqliteHelper.PayOrderQueryCallback() {
                @Override
                public void onQuerySuccess(List pdlist) {
                    if (pdlist.size() > 0) {
                        PayData payData = (PayData) pdlist.get(0);
                        payFailEvent(payData.productId);
                    }
                }
            });
        } else {
            payFailEvent(productID);
        }
        // The flush is requested once both sends have been issued. Whether the callback's pay_fail
        // has already run by then depends on how queryOrderById delivers its result.
        NewStatisticManager.getInstance().flush();
    }

    /**
     * Unlike newOrderEvent, this variant attaches no recent payment details.
     */
    public void buyProductEvent(String productID, String orderSteps) {
        LogUtil.logInfo(TAG, "buyProductEvent---sku:" + productID + ",action:" + orderSteps);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", orderSteps);
        params.put("sku", productID);
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
    }


    public void buyProductStatistic(String productID, String orderID) {
        log("buyProductStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_buy");
        params.put("sku", productID);
        params.put("dbt_orderId", orderID);
        // The platform_buy, platform_success, platform_ready, send_property and platform_verify
        // events attach only the pay type, not the network status.
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
    }

    /**
     * All product data for the success events comes from the locally stored order: price,
     * description and product ID are read from the first PayData row. If no row matches orderID,
     * neither onSucceedEvent nor pay_success fires. The caller's currency, verify, order type and
     * quantity are passed through unchanged.
     */
    public void buySucceedStatistic(Context context, final String orderID, final String platOrderID, final String currency, final String verify, final String orderType, final int quantity) {
        log("buySucceedStatistic---orderID:" + orderID + ",platOrderID:" + platOrderID + ",verify:" + verify + ",orderType:" + orderType + ",quantity:" + quantity);
        PaySqliteHelper.getInstance(context).queryOrderById(orderID, new PaySqliteHelper.PayOrderQueryCallback() {
            @Override
            public void onQuerySuccess(List pdlist) {
                if (pdlist.size() > 0) {
                    LogUtil.logInfo("COM-AppsFlyer", "支付成功重新订单信息：" + pdlist.toString());
                    PayData payData = (PayData) pdlist.get(0);
                    LogUtil.logInfo("COM-AppsFlyer", "支付成功重新订单信息：" + payData.toString());
                    onSucceedEvent(orderID, platOrderID, payData.productPrice, payData.productDesc, payData.productId, currency, verify, orderType, quantity);
                    // pay_success runs after onSucceedEvent, so analytics receives the
                    // in_app_purchase completion before the named success event.
                    paySuccessEvent(payData.productId, quantity);
                }
            }
        });
        NewStatisticManager.getInstance().flush();
    }

    /**
     * The third argument is sent under the key purchase_type.
     */
    public void doOnPurchasesUpdatedStatistic(String productID, String orderID, String platOrderID) {
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID + ",purchaseType:" + platOrderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_success");
        params.put("sku", productID);
        params.put("dbt_orderId", orderID);
        params.put("purchase_type", platOrderID);
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
    }

    public void fixOrderResultStatistic(String orderID, String orderStatus, String msg) {
        LogUtil.logInfo(TAG, "fixOrderResultStatistic---orderNO:" + orderID + ",orderStats:" + orderStatus + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_result");
        params.put("dbt_orderId", orderID);
        params.put("status", orderStatus);
        params.put("msg", msg);
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
    }

    public void initiatePurchaseFlowStatistic(String productID, String orderID) {
        log("initiatePurchaseFlowStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_ready");
        params.put("sku", productID);
        params.put("dbt_orderId", orderID);
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
    }

    /**
     * Emits two events in order: pay_click first, then in_app_purchase with action create_order
     * and full recent details.
     */
    public void newOrderStatistic(String productID, int type) {
        log("newOrderStatistic---productID:" + productID + ",payType:" + type);
        payClickEvent(productID);
        newOrderEvent(productID, "create_order", type);
    }

    public void payClickEvent(String productID) {
        LogUtil.logInfo(TAG, "payClickEvent---sku:" + productID);
        payEvent("pay_click", productID);
    }

    public void payFailEvent(String productID) {
        LogUtil.logInfo(TAG, "payFailEvent---sku:" + productID);
        payEvent("pay_fail", productID);

    }

    public void payShowEvent(String productID) {
        LogUtil.logInfo(TAG, "payShowEvent---sku:" + productID);
        payEvent("pay_show", productID);

    }

    public void paySuccessEvent(String productID, int quantity) {
        LogUtil.logInfo(TAG, "paySuccessEvent---sku:" + productID);
        payEvent("pay_success", productID, 0, quantity);
    }

    /**
     * A null or empty list sends nothing. Otherwise each map becomes its own fix_order_query
     * event, in list order.
     */
    public void queryFixOrderStatistic(List<Map<String, String>> orderList) {
        LogUtil.logInfo(TAG, "queryFixOrderStatistic");
        if (orderList == null || orderList.size() <= 0) {
            return;
        }
        for (int i = 0; i < orderList.size(); i++) {
            Map<String, String> queryValue = orderList.get(i);
            queryFixOrderEvent(queryValue);
        }
    }

    /**
     * Same shape as queryFixOrderStatistic, but each element becomes a refund_product_query event,
     * and bad quantities fall back to 1 instead of throwing.
     */
    public void queryRefundProductStatistic(List<Map<String, String>> orderList) {
        LogUtil.logInfo(TAG, "queryRefundProductStatistic");

        if (orderList == null || orderList.size() <= 0) {
            return;
        }
        for (int i = 0; i < orderList.size(); i++) {
            Map<String, String> queryValue = orderList.get(i);
            queryRefundProductEvent(queryValue);
        }
    }

    /**
     * The int status is sent as a string, and the expiry text goes under "result". The retry
     * variant below differs only in its action value.
     */
    public void querySubsCompleteEvent(String productID, String orderId, int status, String expiryTimeStr) {
        LogUtil.logInfo(TAG, "querySubsCompleteEvent---sku:" + productID + ",orderId:" + orderId + ",status:" + status + ",expiryTimeStr:" + expiryTimeStr);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", productID);
        params.put("dbt_orderId", orderId);
        params.put("status", status + "");
        params.put("result", expiryTimeStr);
        params.put("action", "query_subscription_complete");
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    public void querySubsRetryEvent(String productID, String orderId, int status, String expiryTimeStr) {
        LogUtil.logInfo(TAG, "querySubsRetryEvent---sku:" + productID + ",orderId:" + orderId + ",status:" + status + ",expiryTimeStr:" + expiryTimeStr);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", productID);
        params.put("dbt_orderId", orderId);
        params.put("status", status + "");
        params.put("result", expiryTimeStr);
        params.put("action", "query_subscription_retry");
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", params, 1);
    }

    /**
     * Sends only the order ID under the refund_product_result action, with no product or recent
     * details.
     */
    public void refundProductFinishStatistic(String orderID) {
        LogUtil.logInfo(TAG, "fixOrderResultStatistic---orderNo:" + orderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "refund_product_result");
        params.put("dbt_orderId", orderID);
        AnalyticsUtil.trackEventMap("in_app_purchase", params);
    }

    public void resumeRequestEvent(String productID) {
        LogUtil.logInfo(TAG, "resumeRequestEvent---sku:" + productID);
        payEvent("resume_request", productID);

    }

    public void resumeSuccessEvent(String productID) {
        LogUtil.logInfo(TAG, "resumeSuccessEvent---sku:" + productID);
        payEvent("resume_success", productID);

    }

    /**
     * status and resMsg are passed through as given, under "status" and "msg".
     */
    public void sendPropertyStatistic(String orderID, String pltOrderNum, String status, String resMsg) {
        LogUtil.logInfo(TAG, "sendDaoJuStatistic---orderID:" + orderID + ",pltOrderNum:" + pltOrderNum + ",status:" + status + ",resMsg:" + resMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "send_property");
        params.put("dbt_orderId", orderID);
        params.put("plat_orderID", pltOrderNum);
        params.put("status", status);
        params.put("msg", resMsg);
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsUtil.trackEventMap("in_app_purchase", params);

    }

    public void startVerifyOrderStatistic(String productID, String orderID, String platOrderID) {
        log("startVerifyOrderStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_verify");
        params.put("sku", productID);
        params.put("dbt_orderId", orderID);
        params.put("plat_orderID", platOrderID);
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsUtil.trackEventMap("in_app_purchase", params);

    }

    public void subscriptionOverEvent(String productID) {
        LogUtil.logInfo(TAG, "subscriptionOverEvent---sku:" + productID);
        payEvent("subscriptions_over", productID);

    }

    /**
     * The count is sent as subscriptions_count only when it is non-zero. Quantity is passed as
     * zero, so that key is left out.
     */
    public void subscriptionRenewEvent(String productID, int subscriptions_count) {
        LogUtil.logInfo(TAG, "subscriptionRenewEvent---sku:" + productID + ",count:" + subscriptions_count);
        payEvent("subscriptions_renew", productID, subscriptions_count, 0);
    }

    /**
     * Sends the event named by eventId itself, not "in_app_purchase". A null or empty eventId
     * sends nothing. game_name and sku are always present, while subscriptions_count and quantity
     * appear only when non-zero.
     */
    private void payEvent(String eventId, String sku, int subscriptionsCount, int quantity) {
        LogUtil.logInfo(TAG, "payEvent---eventId:" + eventId + ",sku:" + sku + ",quantity:" + quantity + ",subscriptions_count:" + subscriptionsCount);
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        String gameName = StatisticFilter.getInstance().getGameName();
        LogUtil.logInfo(TAG, "payEvent---sku:" + sku + ",gameName:" + gameName);
        HashMap<String, Object> map = new HashMap<>();
        if (subscriptionsCount != 0) {
            map.put("subscriptions_count", subscriptionsCount);
        }
        map.put("game_name", gameName);
        map.put("sku", sku);
        if (quantity != 0) {
            map.put("quantity", quantity);
        }
        // pay_success adds the current mode name and level plus the recent pay type. pay_click and
        // pay_fail add only the pay type, and every other event gets no recent details. For
        // example, paySuccessEvent("sku", 2) on Google sends game_name, sku, quantity 2,
        // mode_name, mode_level and recent_pay_type.
        if (TextUtils.equals("pay_success", eventId)) {
            map.put("mode_name", StatisticFilter.getInstance().getModeName());
            map.put("mode_level", StatisticFilter.getInstance().getLevel());
            map.putAll(getRecentPaymentDetails(false));
        }
        if (TextUtils.equals("pay_click", eventId) || TextUtils.equals("pay_fail", eventId)) {
            map.putAll(getRecentPaymentDetails(false));
        }
        AnalyticsUtil.trackEventMap(eventId, map);
    }

}
