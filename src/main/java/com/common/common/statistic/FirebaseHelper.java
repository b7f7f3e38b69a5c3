/*
 * Static facade over the FirebaseProvider service from ServiceLocator, covering init, FCM setup
 * and messages, analytics events, user properties, DMA consent and ad revenue. There is no
 * initialized flag: each method resolves the provider lazily and does nothing when none is
 * registered, so the provider itself must cope with call order.
 */
package com.common.common.statistic;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FirebaseProvider;
import router.ServiceLocator;

import java.util.Map;

public abstract class FirebaseHelper {

    /**
     * Only a non-null lookup is kept; while no provider is registered, each call queries
     * ServiceLocator again.
     */
    private static FirebaseProvider provider = null;


    /* ------- 初始化 ------- */
    public static void init(Context context) {
        FirebaseProvider fp = getProvider();
        if (fp != null) {
            fp.firebaseInit(context);
        }
    }

    public static void initFcm() {
        FirebaseProvider fp = getProvider();
        if (fp != null) {
            fp.fcmInit();
        }
    }

    private static FirebaseProvider getProvider() {
        if (provider == null) {
            provider = (FirebaseProvider) ServiceLocator.getInstance().getService(FirebaseProvider.class);
        }
        return provider;
    }

    /* ------- 事件打点统计 ------- */
    public static void logEvent(String type, Bundle bundle) {
        FirebaseProvider fp = getProvider();
        if (fp != null) {
            fp.onEventBundle(type, bundle);
        }
    }

    public static void logEvent(String type) {
        // Sends an empty Bundle instead of null, so the provider always receives a parameter
        // container from this overload.
        logEvent(type, new Bundle());
    }

    public static void setUserProperty(String type, String value) {
        FirebaseProvider fp = getProvider();
        if (fp != null) {
            fp.setUserProperty(type, value);
        }
    }

    /* ------- fcm通道 ------- */
    public static void handleFcmMessage(Bundle bundle) {
        FirebaseProvider fp = getProvider();
        if (fp == null) return;
        // Bundles the provider does not accept as FCM payloads are dropped here, before any
        // message handling.
        if (!fp.isValidFCMBundle(bundle)) {
            return ;
        }
        fp.receiveMessageFromBundle(bundle);
    }

    public static void handleRemoteMessage(Object remoteMessage) {
        FirebaseProvider fp = getProvider();
        if (fp != null) {
            fp.receiveMessageFromRemoteMessage(remoteMessage);
        }
    }

    public static void setDmaConsent() {
        FirebaseProvider fp = getProvider();
        if (fp != null) {
            fp.setDMAConsent();
        }
    }

    /* ------- 事件打点统计 ------- */
    public static void logEventMap(String type, Map value) {
        FirebaseProvider fp = getProvider();
        if (fp != null) {
            fp.onEventMap(type, value);
        }
    }

    /* ------- ad_revenue统计 ------- */
    /**
     * 广告收益上报，币种固定为 USD
     */

    public static void reportAdRevenue(float value,
                                       int adPlatform,
                                       String adFormat,
                                       String adSource,
                                       int precisionType) {
        // Packs the revenue as an ad_revenue event: the value is widened from float to double, the
        // platform id is stored as a string, the precision as an int, and the currency is fixed.
        // For example, adPlatform 2 is stored as "2".
        Bundle aplian = new Bundle();
        aplian.putDouble("value", value);
        aplian.putString("ad_platform", String.valueOf(adPlatform));
        aplian.putString("ad_source", adSource);
        aplian.putString("ad_format", adFormat);
        aplian.putInt("precision_type", precisionType);
        aplian.putString("currency", "USD");
        FirebaseHelper.logEvent("ad_revenue", aplian);
    }
}
