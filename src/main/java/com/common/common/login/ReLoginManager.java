/*
 * Relaunches the third-party SDK login and holds the shared UI state for that flow. reLogin can
 * cover the host activity with a view that swallows touches. It then dismisses any earlier dialog
 * and hands a ThirdLoginCallback to PayManagerHelper.thirdUserLogin. That callback later removes
 * the view and may show a retry/exit dialog stored in the dialog field, and the dialog's buttons
 * call reLogin again or exit. The single instance owns blockingView and dialog, so every caller
 * shares them.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.callback4.ResultCallback;

import com.common.common.ConfigConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActProxy;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.LogUtil;

/**
 * 专门用来处理登录失败后重新拉起sdk登录的逻辑
 */
public class ReLoginManager {

    /**
     * volatile lets the double-checked getInstance hand other threads only a fully built instance.
     */
    private static volatile ReLoginManager instance;
    private ReLoginManager() {

    }

    public static ReLoginManager getInstance() {
        if (instance == null) {
            synchronized (ReLoginManager.class) {
                if (instance == null) {
                    instance = new ReLoginManager();
                }
            }
        }
        return instance;
    }

    void log(String content) {
        LogUtil.log("COM-Login", content);
    }

    /**
     * ThirdLoginCallback creates, shows and dismisses the retry dialog through this field.
     */
    AlertDialog dialog;

    public static int getLoginType(Context context) {
        int type = ConfigConstantReader.getAdsInt("AppLoginType", 30);
        // 配置了隐藏登录按钮时，除类型2外均返回0
        if (!UserAppHelper.getAppVersion().contains("HIDDEN_LOGIN_BTN") || type == 2) {
            return type;
        }
        return 0;
    }


    private View blockingView;
    public void reLogin(final boolean showDialog, final ResultCallback callback) {
        log("reLoginThirdSDK");
        final Activity activity = ActProxy.getInstance().getHost().getAct();
        // 拉起拦截全部的点击时间，点击无操作行为
        if (blockingView == null) {
            if (showDialog && activity != null && !activity.isFinishing()) {
                blockingView = new View(activity);
                blockingView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                activity.addContentView(blockingView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 重新拉起登录
        PayManagerHelper.getInstance().thirdUserLogin(new ThirdLoginCallback(this, callback, showDialog, activity));
    }

    /** Takes the touch-blocking view away once the login has answered. */
    void removeBlockingView() {
        if (blockingView != null && blockingView.getParent() != null) {
            ((ViewGroup) blockingView.getParent()).removeView(blockingView);
        }
        blockingView = null;
    }

}
