/*
 * Measures the display cutout height, keeps it in memory and saves it to shared preferences under
 * app_notch_height and app_notch_info. getNotchSize picks a strategy by API level. From 28 it
 * reads WindowInsets.getDisplayCutout by reflection once the decor view runs its posted task, and
 * it reports asynchronously. On 26–27 it tries the vendor probes in a fixed order and reports
 * synchronously. Below 26 it reports the current value without probing. A positive in-memory
 * height short-circuits later calls, and the singleton keeps no reference to its Context.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.common.common.UserAppHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class NotchScreenUtils {

    private static volatile NotchScreenUtils instance;
    /**
     * 0 means not measured or no cutout; only a positive value counts as cached, so a device
     * without a cutout is probed again on each call.
     */
    private int notchHeight = 0;
    /**
     * Only ever set to true, never reset.
     */
    public boolean hasNotch = false;  // 判断手机机型是否有刘海

    private void saveNotchHeight(int height) {
        DebugLog.log("COM-NotchInScreen", "设置刘海屏高度:" + height);
        SharedPreferencesUtil.getInstance().setInt("app_notch_height", height);
    }

    private void saveNotchInfo(String notchInfo) {
        DebugLog.log("COM-NotchInScreen", "设置刘海屏信息:" + notchInfo);
        SharedPreferencesUtil.getInstance().setString("app_notch_info", notchInfo);
    }


    /**
     * 0 when nothing was saved.
     */
    public int getSavedNotchHeight() {
        return SharedPreferencesUtil.getInstance().getInt("app_notch_height", 0);
    }

    /**
     * Empty string when nothing was saved; otherwise left:top:right:bottom, or 0:0:0:0 from the
     * 26–27 path.
     */
    public String getSavedNotchInfo() {
        return SharedPreferencesUtil.getInstance().getString("app_notch_info", "");

    }

    /**
     * On API 28 and up, context must be an Activity: FetchNonNotchInfo casts it outside any try,
     * so another context throws to the caller. The callback may be null.
     */
    public void getNotchSize(final Context context, NotchCallback callback) {

        if (notchHeight > 0) {
            if (callback != null)
                callback.onComplete(notchHeight);
            return;
        }
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= 28) {
            DebugLog.log("COM-NotchInScreen", "NotchInScreen---大于28");
            FetchNonNotchInfo(context, callback);
        }else if(currentApiVersion >= 26){
            // The first probe that matches wins, and later probes are not tried.
            if (hasNotchHuawei(context)) {
                DebugLog.log("COM-NotchInScreen", "NotchInScreen---huawei");
                getNotchSizeHuawei(context);
                hasNotch = true;
            } else if (hasNotchOppo(context)) {
                DebugLog.log("COM-NotchInScreen", "NotchInScreen---oppo");
                getNotchSizeOppo(context);
                hasNotch = true;
            } else if (hasNotchVivo(context)) {
                DebugLog.log("COM-NotchInScreen", "NotchInScreen---vivo");
                getNotchSizeVivo(context);
                hasNotch = true;
            } else if (hasNotchXiaomi(context)) {
                DebugLog.log("COM-NotchInScreen", "NotchInScreen---xiaomi");
                getNotchSizeXiaomi(context);
                hasNotch = true;
            }

            // On this path the height is saved even when no probe matched, storing 0, and the
            // saved info is always 0:0:0:0.
            saveNotchHeight(notchHeight);
            saveNotchInfo("0:0:0:0");
            DebugLog.log("COM-NotchInScreen", String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", 0, 0, 0,0));
            if (callback != null) {
                callback.onComplete(notchHeight);
            }
        }else {
            // Reached only when notchHeight is not positive, so this reports that value without
            // probing.
            if (callback != null) {
                callback.onComplete(notchHeight);
            }
        }
    }


    /**
     * Loads the class by name and invokes a static method reflectively; a missing class or method
     * lands in the catch and yields false.
     */
    private boolean hasNotchHuawei(Context context) {
        DebugLog.log("COM-NotchInScreen", "hasNotchInScreenHuawei");
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = StringCodec.asBoolean(get.invoke(HwNotchSizeUtil), false);
        } catch (Exception e) {
            UserAppHelper.log2("COM-NotchInScreen", "huawei hasNotchInScreen Exception");
        } finally {
            UserAppHelper.log2("COM-NotchInScreen", "huawei hasNotchInScreen:" + ret);
        }
        return ret;
    }

    /**
     * Takes element 1 of the returned array as the height; on failure notchHeight keeps its old
     * value, which getNotchSize still saves and reports.
     */
    private void getNotchSizeHuawei(Context context) {
        DebugLog.log("COM-NotchInScreen", "getNotchSizeHuawei");
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            notchHeight = ret[1];
        } catch (Exception e) {
            DebugLog.log("COM-NotchInScreen", "huawei getNotchSize Exception");
        }
    }


    /**
     * Reads the system property as an int defaulting to 0; only exactly 1 counts as a notch.
     */
    private boolean hasNotchXiaomi(Context context) {
        DebugLog.log("COM-NotchInScreen", "hasNotchInScreenXiaomi");
        boolean ret = false;
        String hasNotch = SystemPropertiesReader.getInt("ro.miui.notch", 0) + "";
        if ("1".equals(hasNotch)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Uses the platform status_bar_height dimension; if that resource is missing, the height
     * becomes 0.
     */
    private void getNotchSizeXiaomi(Context context) {
        DebugLog.log("COM-NotchInScreen", "getNotchSizeXiaomi");
        int[] ret = new int[]{0, 0, 0, 0};
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            ret[1] = context.getResources().getDimensionPixelSize(resourceId);
        }

        notchHeight = ret[1];
    }


    /**
     * A plain system-feature lookup with no reflection, so it cannot throw here.
     */
    private boolean hasNotchOppo(Context context) {
        DebugLog.log("COM-NotchInScreen", "hasNotchInScreenOppo");
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Only ret[1] is used, so the height is always 80 px on this path.
     */
    private void getNotchSizeOppo(Context context) {
        DebugLog.log("COM-NotchInScreen", "getNotchSizeOppo");
        int[] ret = new int[]{324, 80, 0, 0};
        notchHeight = ret[1];
    }


    /**
     * The reflective result is turned into a String and parsed, so only a "true" text, ignoring
     * case, gives true; any failure gives false.
     */
    private boolean hasNotchVivo(Context context) {
        DebugLog.log("COM-NotchInScreen", "hasNotchInScreenVivo");
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = Boolean.parseBoolean(StringCodec.asString(method.invoke(FtFeature, 0x00000020)));
        } catch (Exception e) {
            UserAppHelper.log2("COM-NotchInScreen", "vivo hasNotchInScreen Exception");
        } finally {
            UserAppHelper.log2("COM-NotchInScreen", "vivo hasNotchInScreen:" + ret);
        }
        return ret;
    }

    /**
     * The height is 27 dp converted to pixels, so it scales with screen density; only ret[1]
     * reaches notchHeight.
     */
    private void getNotchSizeVivo(Context context) {

        DebugLog.log("COM-NotchInScreen", "getNotchSizeVivo");
        int[] ret = new int[4];
        int statusBarHeight = CommonUtil.dpToPx(context, 27.0f);
        ret[0] = CommonUtil.getScreenWidth(context);
        ret[1] = statusBarHeight;
        ret[2] = 0;
        ret[3] = 0;
        notchHeight = ret[1];
    }


    /**
     * Posting to the decor view runs the lookup on the UI thread after pending view work. If
     * insets are still null or the reflective calls fail, the exception is caught and the callback
     * reports the current height.
     */
    private void FetchNonNotchInfo(Context context, final NotchCallback callback) {

        DebugLog.log("COM-NotchInScreen", "开始调用Google函数获取异形屏参数");
        final Activity activity = (Activity) context;
        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        final Context localContext = context;
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                try {
                    Method getDisplayCutoutMethod = windowInsets.getClass().getMethod("getDisplayCutout");
                    Object displayCutout = getDisplayCutoutMethod.invoke(windowInsets);
                    if(displayCutout != null){
                        Class<?> getDisplayCutoutClass = Class.forName("android.view.DisplayCutout");
                        Method getBoundingRectsMethod = getDisplayCutoutClass.getMethod("getBoundingRects");
                        List<Rect> rects = (List<Rect>) getBoundingRectsMethod.invoke(displayCutout);

                        // A null cutout or an empty rect list leaves hasNotch and the saved values
                        // untouched.
                        if(rects != null && rects.size() != 0){
                            hasNotch = true;
                            DebugLog.log("COM-NotchInScreen", "获取异形屏数量:" + rects.size());

                            // The current portrait orientation uses the vertical extent; any other
                            // orientation takes the width.
                            if(localContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            {
                                // 竖屏状态
                                DebugLog.log("COM-NotchInScreen", "竖屏状态，下高度-上高度");
                                // Only the first rect is used; a portrait rect with top 0 and
                                // bottom 80 gives 80.
                                notchHeight = rects.get(0).bottom - rects.get(0).top;

                            }else {
                                // 横屏状态
                                DebugLog.log("COM-NotchInScreen", "横屏状态，右高度-左高度");
                                // A landscape rect with left 0 and right 80 gives 80.
                                notchHeight = rects.get(0).right - rects.get(0).left;
                            }

                            saveNotchHeight(notchHeight);
                            saveNotchInfo(rects.get(0).left + ":" + rects.get(0).top + ":" + rects.get(0).right + ":" + rects.get(0).bottom);

                            for (Rect rect : rects) {
                                DebugLog.log("COM-NotchInScreen", String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", rect.left, rect.top, rect.right, rect.bottom));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block makes the callback run once on this path, even after an
                    // exception.
                    if (callback != null) {
                        callback.onComplete(notchHeight);
                    }
                }
            }
        });
    }

    /**
     * A synchronized method that also double-checks inside a class lock; the context argument is
     * not kept.
     */
    public static synchronized NotchScreenUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NotchScreenUtils.class) {
                if (instance == null) {
                    instance = new NotchScreenUtils(context);
                }
            }
        }

        return instance;
    }

    private NotchScreenUtils(Context context) {
    }


}
