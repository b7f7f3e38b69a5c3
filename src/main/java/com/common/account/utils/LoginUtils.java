/*
 * Groups helpers shared by the login code: static ones for account logging, main-thread dispatch
 * and finding the live Activity, and instance ones for decrypting server replies, reading
 * resources, toasts and masking accounts. Several look up the app context from UserAppHelper and
 * cast it to Activity, so they need that context to be an Activity.
 */
package com.common.account.utils;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.CryptoUtil;
import com.common.common.utils.DebugLog;
import com.common.common.utils.StringCodec;

import p.UiTask;
import resource.ResourceHelper;

/**
 * 登录 SDK 内部工具类入口。
 * <p>
 *   {@link #logAccount}    账号日志（含加密形态）
 *   {@link #runOnMainThread} 主线程派发
 *   {@link #getCurrentActivity}
 *   {@link #decryptData}   AES 解密
 *   {@link #getStringResource} / {@link #getDimenValue} / {@link #showToast} / {@link #maskAccount}
 */
public class LoginUtils {

    private volatile static LoginUtils instance;
    /** The key and IV of the login server's replies (AES). */
    private static final String RESPONSE_KEY = "RESPONSE_KEY_PLACEHOLDER";
    private static final String RESPONSE_IV = "0000000000000000";

    public static LoginUtils getInstance() {
        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    /** 账号日志；非调试版本输出 "#$#" 包裹的加密内容 */
    public static void logAccount(String log) {
        if (UserApp.isDebugVersion() || UserApp.isShowLog()){
            DebugLog.log("Account-LOGIN3.0", log);
        }else {
            log =  "#$#" + CryptoUtil.encryptWithNativeKeyB(log) +"#$#";
            DebugLog.log("Account-LOGIN3.0", log);
        }
    }

    /** 派发到主线程执行（当前 Activity 不可用时不执行） */
    public static void runOnMainThread(UiTask runnable) {
        Activity curActivity = getCurrentActivity();
        // No live Activity means the task is dropped, even when the caller is already on the main
        // thread.
        if (curActivity == null || curActivity.isFinishing()) {
            return;
        }
        Thread curThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        if (curThread == mainThread) {
            //已在主线程，直接执行
            runnable.run();
        } else {
            curActivity.runOnUiThread(() -> runnable.run());
        }
    }

    public static Activity getCurrentActivity() {
        // The cast throws ClassCastException if the app context is not an Activity; a null context
        // yields null.
        Activity curActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (curActivity != null && !curActivity.isFinishing()) {
            return curActivity;
        }
        return null;
    }

    /**
     * 解密 NetUtils 返回加密字段
     */
    public String decryptData(String encryptedData) {
        // Null or empty input is returned as is, and on a decryption error the cipher text itself
        // comes back, which handleResponse then cannot parse.
        if (!TextUtils.isEmpty(encryptedData)){
            try {
                encryptedData = AesUtils.decryptString(encryptedData, RESPONSE_KEY, RESPONSE_IV);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return encryptedData;
    }


    public int getDimenValue(String name) {
        Activity context = (Activity) UserAppHelper.getInstance().getAppContext();
        // Falls back to 14 when no Activity is available or the identifier lookup returns -1.
        if (context == null) {
            return 14;
        }
        int fontId = ResourceHelper.getIdentifier("dimen", name);
        if (fontId == -1) {
            return 14;
        }
        String sp = context.getString(fontId);
        // The dimen is read in its string form and parsed by StringCodec.parseDimen; the fraction
        // is cut off by the int cast.
        return (int) StringCodec.parseDimen(sp);
    }


    public String getStringResource(String name) {
        Activity context = (Activity) UserAppHelper.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        int id = ResourceHelper.getIdentifier("string", name);
        if (id == -1) {
            return "";
        }
        return context.getString(id);
    }

    public void showToast(final String msg) {
        Activity context = (Activity) UserAppHelper.getInstance().getAppContext();
        // Nothing is shown without an Activity; otherwise the toast is built and shown on the UI
        // thread.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast t = Toast.makeText(UserAppHelper.getInstance().getAppContext(), "", Toast.LENGTH_SHORT);
                    t.setText(msg);
                    t.show();
                }
            });
        }
    }

    public String maskAccount(String account) {
        try {
            if (account.contains("@")) {
                String[] split = account.split("@");
                String s = split[0];
                int length = s.length();
                int index = length / 2;
                StringBuffer stringBuffer = new StringBuffer(s);
                stringBuffer.replace(length > 4 ? index + 1 : index, Math.max(index + 1, length - 1), "***");
                account = stringBuffer.toString() + "@" + split[1];
            } else {
                if (account.contains("_")) {
                    // Only the part between the first and any second underscore is kept, e.g.
                    // "x_12345678901" becomes "12345678901".
                    account = account.split("_")[1];
                }
                StringBuffer stringBuffer = new StringBuffer(account);
                // Keeps three leading and four trailing characters: "12345678901" becomes
                // "123***8901". Inputs shorter than seven characters make replace throw, so they
                // end as "***".
                stringBuffer.replace(3, account.length() - 4, "***");
                account = stringBuffer.toString();
            }

        } catch (Exception e) {
            logAccount("mkNumber: " + account);
            account = "***";
        }
        return account;

    }

    /**
     * Unlike showToast it does not switch threads, so it must be called on the main thread.
     */
    public void showToastText(String toast){
        Toast t = Toast.makeText(UserAppHelper.getInstance().getAppContext(), "", Toast.LENGTH_SHORT);
        t.setText(toast);
        t.show();
    }
}
