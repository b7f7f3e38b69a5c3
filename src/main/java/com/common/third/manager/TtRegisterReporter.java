/*
 * Decides whether to send the one-time tt_register event through AppsFlyerProvider2, and sends it.
 * Each report method passes its own trigger number: 1 and 2 for 10 and 40 minutes of play, 5 and 6
 * for day-2 and day-3 starts, and 7 for init complete. shouldReportTtRegister allows the send only
 * for an install-version user who has not sent it before and a trigger equal to expectedTrigger.
 * reportTtRegister then sets AF_TT_REGISTER to 1, so every later check fails.
 */
package com.common.third.manager;

import android.content.Context;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

public abstract class TtRegisterReporter {
    // 需要上报 tt_register 的触发时机编号
    public static int expectedTrigger;

    /**
     * Checks in order: not the install version, already sent, trigger zero, trigger mismatch. With
     * expectedTrigger 2, reportGameTime40 passes and reportGameTime10 is refused.
     */
    public static boolean shouldReportTtRegister(int trigger) {
        if (OnlineConfig.isInstallVersion(UserAppHelper.getApplication())) {
            if (SharedPreferencesUtil.getInstance().getInt("AF_TT_REGISTER", 0) == 1) {
                logTtRegister("已经上报过 tt_register 事件，不再上报");
                return false;
            } else if (trigger == 0) {
                logTtRegister("该APP不需要上报 tt_register 事件");
                return false;
            } else if (trigger != expectedTrigger) {
                logTtRegister("触发时机不符合要求不需要上报 tt_register 事件");
                return false;
            } else {
                logTtRegister("没有上报过 tt_register 事件,继续上报");
                return true;
            }
        } else {
            logTtRegister("老用户不上报 tt_register 事件");
            return false;
        }
    }

    public static void reportTtRegister(Context context) {
        AppsFlyerProvider2.getInstance().sendUpEvent(context, "tt_register");
        logTtRegister("AF上报tt_register事件成功");
        // Set after the send call, so the flag is written once sendUpEvent returns.
        SharedPreferencesUtil.getInstance().setInt("AF_TT_REGISTER", 1);
    }

    public static void reportDay3Retention(Context context) {
        if (shouldReportTtRegister(6)) {
            logTtRegister("次日留存day3_start完成上报事件");
            reportTtRegister(context);
        }
    }

    public static void reportInitComplete(Context context) {
        if (shouldReportTtRegister(7)) {
            logTtRegister("初始化完成上报事件");
            reportTtRegister(context);
        }
    }

    public static void reportGameTime40(Context context) {
        if (shouldReportTtRegister(2)) {
            logTtRegister("游戏时长到40分钟上报事件");
            reportTtRegister(context);
        }
    }

    public static void reportGameTime10(Context context) {
        if (shouldReportTtRegister(1)) {
            logTtRegister("游戏时长到10分钟上报事件");
            reportTtRegister(context);
        }
    }

    public static void logTtRegister(String message) {
        AppsFlyerProvider2.log(message);
    }

    public static void reportDay2Retention(Context context) {
        if (shouldReportTtRegister(5)) {
            logTtRegister("次日留存day2_start完成上报事件");
            reportTtRegister(context);
        }
    }
}
