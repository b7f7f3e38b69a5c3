package com.common.route;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;

/**
 * The welcome screen's splash step: once the welcome screen has shown, it tells the start to go
 * on; it fails when the welcome screen is gone or closing.
 */
public class WelcomeActRoute {
    private static final WelcomeActRoute INSTANCE = new WelcomeActRoute();

    private WelcomeActCompleteInterface splashCallback;

    public static WelcomeActRoute getInstance() {
        return INSTANCE;
    }

    public void setSplashCallback(WelcomeActCompleteInterface callback) {
        this.splashCallback = callback;
    }

    /** Ends the splash step on the main thread; the callback set before hears it once. */
    public void startSplashTask() {
        WelcomeActCompleteInterface callback = splashCallback;
        splashCallback = null;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ActivityTemplate welcome = ActProxy.getInstance().getInterceptor();
            Activity activity = welcome == null ? null : welcome.getAct();
            if (activity == null || activity.isFinishing()) {
                callback.onFail();
            } else {
                callback.onSuccess();
            }
        });
    }

    public interface WelcomeActCompleteInterface {
        void onFail();

        void onSuccess();
    }
}
