/*
 * Static helpers shared by the ad code: close-button drawable lookup, reversed Base64, weekday and
 * memory figures, and a per-process cache of online config values. They also cover platform id
 * reduction, a float store in SharedPreferences, consent and install-source lookups, and URL
 * encoding. The methods are independent of each other; the only shared state is the online
 * parameter cache.
 */
package com.jh.utils;

import app.bridge.InstallReferrerBridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import resource.ResourceHelper;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.AppLauncherDay;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

public class AdUtils {

    /**
     * Filled on the first read of each key and never cleared, so each key keeps its first value
     * for the life of the process. A null result is cached too, since containsKey is true for a
     * key mapped to null.
     */
    private static volatile HashMap<String, String> onlineParamsCache = new HashMap<>();

    /**
     * Returns null when there is no application or when the resource lookup or drawable load
     * throws, so callers must handle null.
     */
    public static Drawable getAdsCloseButton() {
        Context appContext = UserAppHelper.getApplication();
        if (appContext == null) {
            return null;
        }
        try {
            int id = ResourceHelper.getIdentifier("drawable", "ic_ad_close");
            Drawable drawable= ResourcesCompat.getDrawable(appContext.getResources(), id, null);
            return drawable;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Reverses the input, then Base64-decodes it and reads the bytes as UTF-8, undoing
     * getBase64Encode; any failure returns null.
     */
    public static String getBase64Decode(String src) {
        byte[] bcd;
        try {
            bcd = AesUtils.decodeBase64(CommonUtil.reverseString(src));
            src = new String(bcd, "UTF-8");
        } catch (Exception ex) {
            return null;
        }
        return src;
    }

    /**
     * Base64-encodes the UTF-8 bytes and then reverses the text, so the output is not plain
     * Base64.
     */
    public static String getBase64Encode(String src) {
        try {
            byte[] sl = src.getBytes("UTF-8");
            return CommonUtil.reverseString(AesUtils.encodeBase64(sl));
        } catch (Exception ex) {
            return null;
        }
    }

    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday-first numbering to Monday as 1 through Sunday as 7: Monday
        // (2) gives 1, Saturday (7) gives 6, Sunday (1) gives 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static long getDevMemory() {
        // Integer division by 1,048,576, e.g. 3221225472 gives 3072.
        return DevicesUtils.getTotalMemory(UserApp.curApp()) / (1024 * 1024);
    }

    public static String getOnlineParamsFormLaunch(String key) {
        String value;
        if (onlineParamsCache.containsKey(key)){
            value = onlineParamsCache.get(key);
        } else {
            value = OnlineConfig.getOnlineConfigParams(key);
            onlineParamsCache.put(key,value);
        }
        return value;
    }

    public static int getRealPlatId(int platId) {
        int realPlatId = platId;
        // Ids above 10000 lose their last two digits through integer division, e.g. 76001 becomes
        // 760; ids of 10000 or less are returned unchanged.
        if (platId > 10000) {
            realPlatId /= 100;
        }
        return realPlatId;
    }

    /**
     * Without an application this returns 0, not defaultV; otherwise it returns the stored float,
     * or defaultV when the key is absent.
     */
    public static float getSpFloat(String key, float defaultV) {
        if (UserAppHelper.getApplication() == null) {
            return 0;
        }
        SharedPreferences prefs = UserAppHelper.getApplication()
                .getSharedPreferences("AD_CONFIG_NEW_SP_FILE_NAME", Context.MODE_PRIVATE);
        return prefs.getFloat(key, defaultV);
    }

    public static String getUmpResult() {
        // Reads the IAB TCF purpose-consent string from the default preferences. A missing key, or
        // a read error such as a non-string value stored under it, yields "".
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UserAppHelper.getApplication());
        String umpResult = "";
        try {
            umpResult = sp.getString("IABTCF_PurposeConsents", "");
        } catch (Exception e) {
        }
        return umpResult;
    }

    public static boolean isAdmobBannerRealPlatId(int platId) {
        return getRealPlatId(platId) == 108;
    }

    public static boolean isMaxBannerRealPlatId(int platId) {
        // The id is reduced first, so e.g. 85901 becomes 859 and matches.
        int realPlatId = getRealPlatId(platId);
        return realPlatId == 760
                || realPlatId == 859;
    }

    public static boolean isNewUser() {
        // True only when AppLauncherDay reports launch day 1.
        if (AppLauncherDay.getInstance().getLaunchDays(UserApp.curApp()) == 1) {

            return true;
        }
        return false;
    }

    /**
     * 判断是否为视频类推广位 ，通过名称判断，包含VIDEO表示为视频类型
     */
    public static boolean isVideoPromotionPosition(String position) {
        if (TextUtils.isEmpty(position)) {
            return false;
        }
        // Case-insensitive, so "RewardVideo" and "reward_video" both match.
        if (position.toUpperCase().contains("VIDEO")) {
            return true;
        }
        return false;
    }

    public static void putApiSourceMessage(HashMap<String, Object> map) {
        if (UserAppHelper.getApplication() == null) {
            return;
        }

        // Both keys are added only when a non-empty source exists; otherwise the map is left
        // unchanged.
        String value = InstallReferrerBridge.getInstance().getAdsUtmSource();
        if (TextUtils.isEmpty(value)) {
            return;
        }

        map.put("apiUtmSource", value);
        map.put("utmSourceType", "api_ad_campaign");

    }

    public static void setSpFloat(String key, float value) {
        if (UserAppHelper.getApplication() == null) {
            return;
        }
        SharedPreferences prefs = UserAppHelper.getApplication()
                .getSharedPreferences("AD_CONFIG_NEW_SP_FILE_NAME", Context.MODE_PRIVATE);
        prefs.edit().putFloat(key, value).apply();
    }

    public static String toURLEncoded(String paramString) {
        // Null or empty input, and any encoding failure, give "" rather than null.
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
        }
        return "";

    }

    private static void log(String msg) {
    }
}
