/*
 * Reports whether the device has a validated network connection. It keeps one ConnectivityManager
 * for the process and caches the answer for one second to limit system calls.
 */
package com.common.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public abstract class NetworkUtil {

    private static volatile ConnectivityManager connectivityManager;

    public static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            // Double-checked locking on a volatile field; the context passed on the first call
            // decides which ConnectivityManager is kept.
            synchronized (NetworkUtil.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return connectivityManager;
    }

    // 网络状态缓存
    private static boolean cachedNetworkState;
    private static long lastCheckTime;

    public static boolean isNetworkAvailable(Context context) {
        // 使用缓存策略：如果距离上次检查不足1秒，返回缓存结果
        long currentTime = System.currentTimeMillis();
        // Calls within 1000 ms of the last real check reuse its result. The first call always
        // checks, because lastCheckTime starts at 0.
        if (currentTime - lastCheckTime < 1000) {
            return cachedNetworkState;
        }
        lastCheckTime = currentTime;
        cachedNetworkState = checkNetworkAvailable(context);
        return cachedNetworkState;
    }

    private static boolean checkNetworkAvailable(Context context) {
        try {
            ConnectivityManager connMgr = getConnectivityManager(context);
            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                // Only a validated network counts, so a connected network that has not passed the
                // system's connectivity check reports false. No active network, or any exception,
                // also gives false.
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return false;
    }

}
