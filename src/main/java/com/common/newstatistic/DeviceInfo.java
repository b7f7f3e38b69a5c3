/*
 * Collects device facts for statistics. A process-wide instance, built once from the application
 * context, holds an unmodifiable map of OS level, manufacturer, model, brand and screen size, plus
 * the app version name. Network state is read on demand. isNetworkConnected queries the active
 * connection on every call. getNetworkType keeps its last label and recomputes it only when
 * shouldRefresh reports that more than refreshIntervalSeconds have passed. When it does recompute,
 * it checks Wi-Fi first and then the mobile generation reported by TelephonyManager.
 */
package com.common.newstatistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.common.base.NetworkUtil;
import com.common.base.VersionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    /**
     * Guards lazy creation in getInstance so that concurrent first calls end up sharing a single
     * instance.
     */
    private static final Object LOCK = new Object(); // 锁对象
    private static DeviceInfo instance; // 单例实例
    private final Context context; // 应用上下文
    private final Map deviceProps; // 设备属性Map
    /**
     * Holds whatever VersionUtil.getVersionName returns for the passed context, not a value read
     * from the hardware.
     */
    private String deviceId;

    private final boolean enabled = true;

    // 网络类型检查时间(秒)
    private final int refreshIntervalSeconds = 30;

    /**
     * Zero means no check has run yet. shouldRefresh writes it only when it returns true, so it
     * marks the start of the current cache window.
     */
    long lastCheckTime ; // 上次检查网络类型的时间戳

    private DeviceInfo(Context context) {
        // 使用应用Context
        this.context = context.getApplicationContext();

        this.deviceId = VersionUtil.getVersionName(context);

        // 构建不可变的设备属性Map
        this.deviceProps = buildDeviceProps(context);
    }

    /**
     * 判断是否需要重新计算网络类型。
     * 首次调用、时间回拨或距离上次计算已经超过 refreshIntervalSeconds 秒时，返回 true。
     */
    private boolean shouldRefresh() {
        long now = System.currentTimeMillis();
        // 首次执行，lastCheckTime == 0
        if (lastCheckTime == 0) {
            lastCheckTime = now;
            return true;
        }

        long diffMs = now - lastCheckTime;
        // Refreshes when the clock moved backwards or more than 30 whole seconds have elapsed.
        // Integer division means 30999 ms gives 30 and no refresh, while 31000 ms gives 31 and a
        // refresh.
        boolean refresh = diffMs < 0 || diffMs / 1000 > refreshIntervalSeconds;
        if (refresh) {
            lastCheckTime = now;
        }
        return refresh;
    }

    /**
     * 获取单例实例
     */
    public static DeviceInfo getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                // The first caller's context is the only one used; any later context is ignored
                // once the instance exists.
                instance = new DeviceInfo(context);
            }
            return instance;
        }
    }

    /**
     * 构建设备属性集合
     */
    private Map buildDeviceProps(Context context) {
        // Values are Strings except the two screen sizes, which are boxed Integers. The result is
        // wrapped read-only, so a put by any caller throws UnsupportedOperationException.
        Map props = new HashMap();

        // 系统版本
        props.put("_os_ver", Build.VERSION.SDK_INT + "");

        // 制造商
        String manufacturer = Build.MANUFACTURER;
        props.put("_mfr", manufacturer != null ? manufacturer : "UNKNOWN");

        // 设备型号
        String model = Build.MODEL;
        props.put("_dev_model", model != null ? model : "UNKNOWN");

        // 品牌
        String brand = Build.BRAND;
        props.put("_brand", brand != null ? brand : "UNKNOWN");

        // 屏幕尺寸
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        props.put("_scr_height", displayMetrics.heightPixels);
        props.put("_scr_width", displayMetrics.widthPixels);

        // 返回不可变的Map
        return Collections.unmodifiableMap(props);
    }

    /**
     * 检查网络是否可用
     */
    boolean isNetworkConnected() {
        try {
            NetworkInfo ni = NetworkUtil.getConnectivityManager(context).getActiveNetworkInfo();
            // Any exception, including a NullPointerException from a null connectivity manager, is
            // printed and reported as not connected.
            return ni != null && ni.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取设备属性Map
     */
    public Map getDeviceProps() {
        return deviceProps;
    }



    /**
     * 动态获取当前网络类型，带简单缓存。
     */
    private String networkType = "NULL";

    public String getNetworkType() {
        // Within the interval the cached label is returned without touching any system service.
        if (!shouldRefresh()) {
            return networkType;
        }

        // 优先确认是否连接至 Wi‑Fi
        ConnectivityManager cm = NetworkUtil.getConnectivityManager(context);
        if (cm != null) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A Wi-Fi link that is still connecting already counts as WIFI, and this check takes
            // priority over any mobile network.
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                networkType = "WIFI";
                return networkType;
            }
        }

        // 再根据 TelephonyManager 判定移动网络制式
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the method returns "NULL" without storing it, so calls within
        // the next interval return the earlier cached label instead.
        if (telephonyManager != null) {
            // Android 10 (API 29) 及以上且 targetSdk ≥ 29 时不再细分移动网络制式
            boolean isAndroid10OrAbove = Build.VERSION.SDK_INT >= 29;
            boolean targetSdk29OrAbove =
                    context.getApplicationInfo().targetSdkVersion >= 29;

            // On API 29+ devices with targetSdkVersion 29+, the method returns the generic
            // "mobile_net" without asking for the radio type.
            if (isAndroid10OrAbove && targetSdk29OrAbove) {
                networkType = "mobile_net";
                return networkType;
            }
            try {
                // Maps TelephonyManager type constants to generation labels, and the raw value 20
                // maps to "5G". A type not listed here leaves networkType as it was.
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        networkType = "4G";
                        break;
                    case 20: // 5G
                        networkType = "5G";
                        break;
                    default:
                        // 服务未知或不存在，保持原缓存值（若无则为 "NULL"）
                }
            } catch (Exception e) {
                // 获取网络制式失败时返回 "NULL"
                networkType = "NULL";
            }
            return networkType;
        }

        // 若无法获取 TelephonyManager，返回 "NULL"
        return "NULL";
    }

}
