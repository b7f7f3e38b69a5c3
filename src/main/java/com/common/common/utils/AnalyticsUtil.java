/*
 * Provides static entry points for analytics that forward events to StatisticHelper and
 * FirebaseHelper. The "once" variants check a boolean preference built from the event name and
 * sometimes a label. They track the event, then set that flag, so later calls for the same key do
 * nothing. Three key families are used: "app_event_<counter>_label_<label>",
 * "app_new_event_<counter>" and "app_event_<counter>". Methods without counts pass a single 0, so
 * the statistic layer always gets at least one count.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.statistic.BuglyReporter;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;

import org.json.JSONObject;
import app.bridge.DeviceInfoHelper;

public abstract class AnalyticsUtil {


    public static void initStatistics(Context context) {
        StatisticHelper.initStatistics(context);
    }

    /**
     * Sends the event through trackCounts with a one-element count array {0}.
     */
    public static void trackCount(String counter) {
        trackCounts(counter, 0);
    }

    /**
     * Reports the event once per counter and label pair, sending the label as the only attribute
     * under "label". The flag is set only after trackEventWithCounts returns, so if tracking
     * throws, the flag stays unset and the next call tries again.
     */
    public static void trackLabelOnce(String counter, String label, int count) {
        boolean isTracked = UserAppHelper.getBooleanPref("app_event_" + counter + "_label_" + label, false);
        if (!isTracked) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("label", label);
            trackEventWithCounts(counter, map, count);
            // 记录已经记录此事件
            UserAppHelper.setBooleanPref("app_event_" + counter + "_label_" + label, true);
        }
    }

    public static void trackEventWithCounts(String eventId, HashMap attributes, int... counts) {
        StatisticHelper.trackEvent(eventId, attributes, counts);
    }

    /**
     * Shares the "app_new_event_" + counter flag with trackNewEventOnce and trackEventCountsOnce,
     * so whichever of the three runs first for a counter suppresses the other two. The count array
     * is forwarded unchanged; trackNewEvent passes {0}.
     */
    public static void trackNewEventCount(String counter, int... count) {
        boolean isTracked = UserAppHelper.getBooleanPref("app_new_event_" + counter, false);
        if (!isTracked) {
            trackCounts(counter, count);
            // 记录已经记录此事件
            UserAppHelper.setBooleanPref("app_new_event_" + counter, true);
        }
    }

    public static void trackNewEvent(String counter) {
        trackNewEventCount(counter, 0);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void initAnalytics(Context context) {
    }

    public static void trackPage(Context context, String pageId, HashMap property) {
        StatisticHelper.trackCustomEvent(context, pageId, property);
    }

    public static void trackSession(String eventId) {
        StatisticHelper.onPageEnd(eventId);
    }

    public static void trackNewEventOnce(String counter, HashMap attributes, int... count) {
        boolean isTracked = UserAppHelper.getBooleanPref("app_new_event_" + counter, false);
        if (!isTracked) {
            trackEventWithCounts(counter, attributes, count);
            // 记录已经记录此事件
            UserAppHelper.setBooleanPref("app_new_event_" + counter, true);
        }
    }

    public static void trackNewEventMap(String counter, HashMap attributes) {
        trackNewEventOnce(counter, attributes, 0);
    }

    public static void trackEventMap(String eventId, HashMap attributes) {
        trackEventWithCounts(eventId, attributes, 0);
    }

    /**
     * Only delegates to StatisticHelper.trackGameModeStart with the given id.
     */
    public static void trackError(String eventId) {
        StatisticHelper.trackGameModeStart(eventId);
    }

    public static void trackUserProperty(String key, String value) {
        StatisticHelper.ignoredCallback(key, value);
    }

    /**
     * Uses the same flag key as trackLabelOnce, so a label already sent through either method is
     * skipped by both. The count here is fixed at 0.
     */
    public static void trackLabelOnceSimple(String counter, String label) {
        boolean isTracked = UserAppHelper.getBooleanPref("app_event_" + counter + "_label_" + label, false);
        if (!isTracked) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("label", label);
            trackEventWithCounts(counter, map, 0);
            // 记录已经记录此事件
            UserAppHelper.setBooleanPref("app_event_" + counter + "_label_" + label, true);
        }
    }

    public static void trackScreenName(String playerTeam) {
        StatisticHelper.onPageStart(playerTeam);
    }

    public static void onResume(Context context) {
        StatisticHelper.reportDayStart(context);
    }

    /**
     * Uses the separate "app_event_" + counter flag, so this gate and trackNewEvent can each fire
     * once for the same counter.
     */
    public static void trackEventOnceSimple(String counter) {
        boolean isTracked = UserAppHelper.getBooleanPref("app_event_" + counter, false);
        if (!isTracked) {
            trackCount(counter);
            // 记录已经记录此事件
            UserAppHelper.setBooleanPref("app_event_" + counter, true);
        }
    }

    public static void trackValue(String playerTeam, int damage, double version) {
        StatisticHelper.trackPurchaseItem(playerTeam, damage, version);
    }

    public static void trackEndSession(String eventId) {
        StatisticHelper.trackGameLevelComplete(eventId);
    }

    /**
     * Takes the attributes as a String and hands them to StatisticHelper.trackEventFromJson,
     * unlike the HashMap variants.
     */
    public static void trackEventCounts(String eventId, String attributes, int... count) {
        StatisticHelper.trackEventFromJson(eventId, attributes, count);
    }

    public static void trackEventCountsOnce(String counter, String attributes, int... count) {
        boolean isTracked = UserAppHelper.getBooleanPref("app_new_event_" + counter, false);
        if (!isTracked) {
            trackEventCounts(counter, attributes, count);
            // 记录已经记录此事件
            UserAppHelper.setBooleanPref("app_new_event_" + counter, true);
        }
    }

    public static void trackEventWithParamsOnce(String eventId, String attributes) {
        trackEventCountsOnce(eventId, attributes, 0);
    }

    public static void trackEventWithParams(String eventId, String attributes) {
        trackEventCounts(eventId, attributes, 0);
    }

    /**
     * Builds a JSON object with "mac" and "device_id". The id falls back from the DeviceInfoHelper
     * device id to the MAC and then to the Android id. Each failed lookup is swallowed so the next
     * source is tried. Example: the device id lookup throws and the MAC is "", so the Android id
     * is used and "mac" is still written as "". Returns null only if building the JSON fails.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject jsObj = new JSONObject();
            String deviceId = "";
            try {
                deviceId = DeviceInfoHelper.getDeviceId();
            } catch (Exception e) {
            }
            String mac = "";
            try {
                mac = DeviceInfoHelper.getMac();
                // Sits inside the inner try, so the "mac" key is left out entirely when getMac
                // throws.
                jsObj.put("mac", mac);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    deviceId = DeviceInfoHelper.getAndroidId();
                } catch (Exception e) {
                }
            }
            jsObj.put("device_id", deviceId);
            return jsObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does not send playerTeam; this event and tutorial_begin below carry an empty Bundle.
     */
    public static void trackTutorialComplete(String playerTeam) {
        FirebaseHelper.logEvent("tutorial_complete", new Bundle());
    }

    public static void trackTutorialBegin(String playerTeam) {
        FirebaseHelper.logEvent("tutorial_begin", new Bundle());
    }

    /**
     * Logs the currency name and int value through FirebaseHelper. trackSpendCurrency differs only
     * in its event name.
     */
    public static void trackEarnCurrency(String name, int value) {

        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", name);
        bundle.putInt("value", value);
        FirebaseHelper.logEvent("earn_virtual_currency", bundle);
    }

    public static void trackSpendCurrency(String name, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", name);
        bundle.putInt("value", value);
        FirebaseHelper.logEvent("spend_virtual_currency", bundle);
    }

    /**
     * Stores methodType under "item_id", the same key trackSelectContent uses for its item id.
     */
    public static void trackShare(String contentType, String methodType) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", methodType);
        FirebaseHelper.logEvent("share", bundle);
    }

    public static void trackSelectContent(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseHelper.logEvent("select_content", bundle);
    }

    /**
     * Puts all three values, score included, into the Bundle as strings.
     */
    public static void trackPostScore(String character, String level, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("character", character);
        bundle.putString("level", level);
        bundle.putString("score", score);

        FirebaseHelper.logEvent("post_score", bundle);
    }

    /**
     * Receives every plain count path. The varargs array goes to
     * StatisticHelper.trackEventWithoutParams as is, so a call with no counts passes an empty
     * array.
     */
    public static void trackCounts(String counter, int... count) {
        StatisticHelper.trackEventWithoutParams(counter, count);
    }

    /**
     * Only calls BuglyReporter.initBugly with the context.
     */
    public static void onPause(Context context) {
        BuglyReporter.initBugly(context);
    }

    public static void trackView(String eventId) {
        StatisticHelper.trackGameLevelFailed(eventId);
    }

    public static void trackUnlockAchievement(String achievementId) {
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", achievementId);
        FirebaseHelper.logEvent("unlock_achievement", bundle);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void trackNothing(Context context, String name) {

    }
}
