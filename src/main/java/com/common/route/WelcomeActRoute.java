package com.common.route;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.jh.sdk.AdsSdkFacade;

import adlistener.SplashListener;

/**
 * The welcome screen's splash step: once the welcome screen has shown, the ad config's cold splash
 * shows over it, and the start goes on when the splash closes or fails to load (at once when the
 * config holds no cold splash); it fails when the welcome screen is gone or closing.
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
            } else if (AdsSdkFacade.getInstance().getSplashConfig(2, 0) == null) {
                callback.onSuccess();
            } else {
                FrameLayout container = new FrameLayout(activity);
                activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
                AdsSdkFacade.getInstance().loadAndShowSplash(container, activity, new SplashListener() {
                    public void onReceiveAdSuccess() {
                    }

                    public void onReceiveAdFailed(String error) {
                        callback.onFail();
                    }

                    public void onShowAd() {
                    }

                    public void onClickAd() {
                    }

                    public void onCloseAd() {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    public interface WelcomeActCompleteInterface {
        void onFail();

        void onSuccess();
    }
}
