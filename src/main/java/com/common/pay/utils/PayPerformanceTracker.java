/*
 * Times the stages of a payment flow and sends each elapsed time as a performance event through
 * PayStatisticUtil. A begin or start method stores the current time for a scene in a shared static
 * map. The matching report method computes the elapsed milliseconds, merges a result map into the
 * event and removes that scene's start, so each start yields at most one event. Several scenes
 * also store an order id when they start and report only for that same id. The all-scene report
 * matches the id saved by a successful create-order report.
 */
package com.common.pay.utils;

import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.utils.StringCodec;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PayPerformanceTracker {

    private static String PERFORMANCE_SWITCH_KEY = "enable_pay_performance";
    public static String SCENE_CREATE_ORDER = "create_order";
    public static String SCENE_BEFORE_PAY = "before_pay";
    public static String SCENE_PAY_RESULT = "pay_result";
    public static String SCENE_SEND_PROPERTY = "send_property";
    public static String SCENE_ALL = "all_scene";
    public static String SCENE_ORDER_VERIFY = "order_verify";
    public static String SCENE_CREATE_ORDER_PRE = "create_order_pre";
    public static String SCENE_CALL_SDK = "call_pay_sdk_api";
    public static String SCENE_AFTER_PAY = "after_pay";


    /**
     * Start time in milliseconds for each scene name. It is keyed by scene only, so starting a
     * scene again before it is reported overwrites the earlier start.
     */
    private static ConcurrentHashMap startTimes = new ConcurrentHashMap();
    /**
     * Fixed for the life of the process. The online config value is parsed with 1 passed as the
     * second argument, and timing is on only when the result equals 1. When timing is off, no
     * start time is stored and no event is sent, but pending ids are still set and cleared.
     */
    private static boolean enabled = StringCodec.parseInt(OnlineConfig.getOnlineConfigParams(PERFORMANCE_SWITCH_KEY), 1) == 1;
    /**
     * Set only by a successful reportCreateOrder and checked by reportAllScene, which ties the
     * whole-flow timing to the order that was created.
     */
    private static String pendingCreateOrderId = "";
    /**
     * Each of these holds the id given to the matching begin method. The report method sends only
     * for an equal, non-null id and then resets it, so a repeat report or a report for another
     * order does nothing.
     */
    private static String pendingPayResultId = "";
    private static String pendingOrderVerifyId = "";
    private static String pendingSendPropertyId = "";
    private static String pendingAfterPayId = "";

    public static void reportAfterPay(boolean success, String orderId) {
        if (orderId != null && TextUtils.equals(orderId, pendingAfterPayId)) {
            Map data = new HashMap<>();
            if (success) {
                data.put("result", "success");
            } else {
                data.put("result", "failed");
            }
            data.put("dbt_orderId", orderId);
            reportPerformance(SCENE_AFTER_PAY, data);
            pendingAfterPayId = "";
        }
    }

    public static void reportAllScene(boolean success, String orderId, String reason) {
        // This matches the id saved by reportCreateOrder, while the timer itself was started by
        // startPreOrderTimers.
        if(TextUtils.equals(orderId,pendingCreateOrderId)){
            Map data = new HashMap<>();
            if (success) {
                data.put("result", "success");
            } else {
                data.put("result", "failed");
                data.put("fail_scene", reason);
            }
            if (!TextUtils.isEmpty(orderId)) {
                data.put("dbt_orderId", orderId);
            }
            reportPerformance(SCENE_ALL, data);
            pendingCreateOrderId = "";
        }

    }

    public static void beginSendProperty(String orderId) {
        pendingSendPropertyId = orderId;
        startTimer(SCENE_SEND_PROPERTY);
    }

    private static void startTimer(String scene){
        // Storing nothing while disabled also makes reportPerformance skip the scene, because no
        // start entry exists.
        if (enabled){
            startTimes.put(scene,System.currentTimeMillis());
        }
    }

    public static void reportCallSdk(boolean success, String orderId) {
        Map data = new HashMap<>();
        if (success) {
            data.put("result", "success");
        } else {
            data.put("result", "failed");
        }
        // Unlike the id-matched reports, this one sends whenever a start time exists and passes
        // the given id through unchanged.
        data.put("dbt_orderId",orderId);
        reportPerformance(SCENE_CALL_SDK, data);
    }

    public static void reportCreateOrder(boolean success, String orderId) {
        Map data = new HashMap<>();
        if (success){
            data.put("result","success");
            data.put("dbt_orderId", orderId);
            // Only a successful creation records the id that reportAllScene must later match.
            pendingCreateOrderId = orderId;
        } else {
            data.put("result","failed");
        }
        reportPerformance(SCENE_CREATE_ORDER, data);
    }

    public static void beginCreateOrder() {
        startTimer(SCENE_CREATE_ORDER);
    }

    public static void beginPayResult(String orderId) {
        pendingPayResultId = orderId;
        startTimer(SCENE_PAY_RESULT);
    }

    public static void reportOrderVerify(boolean success, String orderId) {
        if (orderId != null && TextUtils.equals(orderId, pendingOrderVerifyId)) {
            Map data = new HashMap<>();
            if (success){
                data.put("result","success");
            } else {
                data.put("result","failed");
            }
            data.put("dbt_orderId", orderId);
            reportPerformance(SCENE_ORDER_VERIFY, data);
            pendingOrderVerifyId = "";
        }
    }

    /**
     * Starts the whole-flow, before-pay and pre-order timers at the same instant. They are ended
     * separately by reportAllScene, reportBeforePay and reportCreateOrderPre.
     */
    public static void startPreOrderTimers() {
        startTimer(SCENE_ALL);
        startTimer(SCENE_BEFORE_PAY);
        startTimer(SCENE_CREATE_ORDER_PRE);
    }

    private static void reportPerformance(String scene , Map data){
        // A report with no earlier start sends nothing, and neither does a second report after the
        // first has removed the entry.
        if (enabled && startTimes.containsKey(scene)) {
            long start = (Long) startTimes.get(scene);
            // Example: a start stored at 1,000 and a report at 1,350 give a _duration_ms of 350.
            long duration = System.currentTimeMillis() - start;
            // A zero or negative span, such as both calls falling in the same millisecond, sends
            // no event, but the start is still removed below.
            if (duration > 0) {
                HashMap<String,Object> event = new HashMap<>();
                event.put("action",scene);
                event.put("_duration_ms", duration);
                // The data entries are merged after action and _duration_ms, so a data key with
                // either name would replace that value.
                event.putAll(data);

                PayStatisticUtil.payPerformanceEvent(event);
            }
            startTimes.remove(scene);
        }
    }

    public static void reportCreateOrderPre() {
        reportPerformance(SCENE_CREATE_ORDER_PRE, new HashMap());
    }

    public static void beginAfterPay(String orderId) {
        pendingAfterPayId = orderId;
        startTimer(SCENE_AFTER_PAY);
    }

    public static void beginCallSdk() {
        startTimer(SCENE_CALL_SDK);
    }

    public static void beginOrderVerify(String orderId) {
        pendingOrderVerifyId = orderId;
        startTimer(SCENE_ORDER_VERIFY);
    }

    public static void reportBeforePay(boolean success, String orderId, String failTag) {
        Map data = new HashMap<>();
        if (success){
            data.put("result","success");
        } else {
            data.put("result","failed");
            data.put("fail_scene", failTag);
        }
        if (!TextUtils.isEmpty(orderId)) {
            data.put("dbt_orderId", orderId);
        }
        reportPerformance(SCENE_BEFORE_PAY, data);
    }

    public static void reportSendProperty(boolean success, String orderId) {
        if (orderId != null && TextUtils.equals(orderId, pendingSendPropertyId)) {
            Map data = new HashMap<>();
            if (success){
                data.put("result","success");
            } else {
                data.put("result","failed");
            }
            data.put("dbt_orderId", orderId);
            reportPerformance(SCENE_SEND_PROPERTY, data);
            pendingSendPropertyId = "";
        }
    }

    public static void reportPayResult(boolean success, String orderId) {
        if(orderId != null && TextUtils.equals(orderId,pendingPayResultId)){
            Map data = new HashMap<>();
            if (success){
                data.put("result","success");
            } else {
                data.put("result","failed");
            }
            data.put("dbt_orderId",orderId);
            reportPerformance(SCENE_PAY_RESULT, data);
            pendingPayResultId = "";
        }
    }
}
