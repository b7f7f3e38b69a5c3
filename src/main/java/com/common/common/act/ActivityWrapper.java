package com.common.common.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.utils.LogUtil;

/**
 * The start screen. While it runs it is ActProxy's interceptor; it runs the app's start work and
 * then reports initSuccess, or initFail when that work fails.
 */
public abstract class ActivityWrapper extends ActivityTemplate {
    private static final String TAG = "COM-ActivityWrapper";

    public abstract void initSuccess();

    public abstract void initFail();

    /**
     * The start work; subclasses add theirs.
     */
    public void initAppTask() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActProxy.getInstance().setInterceptor(this);
        // Runs after onCreate returns, so the start screen is laid out first.
        new Handler(Looper.getMainLooper()).post(this::runStartWork);
    }

    private void runStartWork() {
        try {
            initAppTask();
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "start work failed: " + e);
            initFail();
            return;
        }
        initSuccess();
    }

    public void finishAct() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActProxy.getInstance().getInterceptor() == this) {
            ActProxy.getInstance().setInterceptor(null);
        }
    }
}
