package com.common.common;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

/**
 * Kept by name so minifiers do not rename or strip it, since native code may look up this class
 * and its native methods.
 */
@Keep
public class UserAppEnv {
    public final static String TAG = "COM-UserAppEnv";

    public static Context appContext;
    /**
     * The environment object that carries the native calls; made by initStaticLibrary.
     */
    static UserAppEnv appJni;

    /**
     * 初始化静态库
     *
     * @param context 上下文
     */
    public static void initStaticLibrary(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (appJni == null) {
            appJni = new UserAppEnv();
        }
    }

    /**
     * 获取的app的环境配置jni对象
     *
     * @return Env
     */
    public synchronized static UserAppEnv getAppEnv() {
        return appJni;
    }

    /**
     * 获取主Context
     *
     * @return Context
     */
    public static Context getAppMain() {
        return appContext;
    }

    // 发送指定数据
    public native boolean sendDataByClient(String cmd, String sn,
                                           String data, int type);

    // 发送指定数据，并获取返回的结果信息
    public native String sendAndRecvByClient(String cmd, String sn,
                                             String data, int type);

    // 通用调用接口
    public native String jniCall(String funcName, Object args);

    /**
     * 通用调用接口Helper
     *
     * @param funcName 调用方法名称
     * @param args     参数
     * @return 根据方法返回内容
     */
    public Object jniCallHelper(String funcName, Object args) {
        // In the SDK app type the native methods of this instance are called; otherwise the call
        // goes to the object returned by getAppEnv().
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return jniCall(funcName, args);
        } else {
            // Throws NullPointerException if getAppEnv() returns null at this point.
            return getAppEnv().jniCall(funcName, args);
        }
    }

    /**
     * 发送指定数据 helper
     *
     * @param cmd  命令
     * @param sn   附带命令号
     * @param data 数据内容
     * @param type 参数
     * @return 根据方法返回内容
     */
    public Object sendDataByClientHelper(String cmd, String sn,
                                         String data, int type) {
        // Same branching as jniCallHelper; the boolean result comes back boxed as an Object.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return sendDataByClient(cmd, sn, data, type);
        } else {
            return getAppEnv().sendDataByClient(cmd, sn, data, type);
        }
    }

    /**
     * 发送指定数据，并获取返回的结果信息 helper
     *
     * @param cmd  命令
     * @param sn   附带命令号
     * @param data 数据内容
     * @param type 参数
     * @return 根据方法返回内容
     */
    public Object sendAndRecvByClientHelper(String cmd, String sn,
                                            String data, int type) {
        // Same branching as jniCallHelper; the String from the native call comes back typed as
        // Object.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return sendAndRecvByClient(cmd, sn, data, type);
        } else {
            return getAppEnv().sendAndRecvByClient(cmd, sn, data, type);
        }
    }

    public static AssetManager getAssetManager() {
        return appContext.getAssets();
    }
}
