/*
 * Routes the app's ad calls to two helpers: AdsManager for start-up and slot registration,
 * AdsSdkFacade for requests, lifecycle and interstitials. A start runs initAdsInAllProcess or
 * initAds, then startRquestAds once an activity exists, while initAdsAfterColdLaunch loads the
 * first ads. After that the host forwards the game activity's lifecycle and interstitial requests
 * here. Pause, resume and stop hand the facade the application context, never an activity.
 */
package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.common.UserAppHelper;
import com.common.route.ads.AdsManagerProvider;
import com.jh.sdk.AdsSdkFacade;
import com.jh.utils.LogUtil;

import app.callback2.GameCallbackHelper;

/** The ads manager registered for the app: the start, the game screen's life and the home key's interstitial. */
public class AdsManagerImp implements AdsManagerProvider {
    /**
     * Set by every constructor call, so the last instance built is the one getInstance returns. It
     * is volatile so the double-checked read in getInstance sees a fully built object.
     */
    private static volatile AdsManagerImp instance;

    public AdsManagerImp() {
        instance = this;
    }

    /**
     * Builds an instance only when none exists yet, whether built by the registry or here; the
     * second null check under the lock keeps two threads from both building one.
     */
    public static AdsManagerImp getInstance() {
        if (instance == null) {
            synchronized (AdsManagerImp.class) {
                if (instance == null) {
                    instance = new AdsManagerImp();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the application context held by UserAppHelper, not the current activity.
     */
    private static Context screen() {
        return UserAppHelper.getInstance().getAppContext();
    }

    /** Whether a rewarded video is ready: 2 ready, 1 not; the game's video button follows it. */
    public void setVideoStatus(int status) {
        GameCallbackHelper.getInstance().setVideoButtonStatus(status);
    }

    @Override
    public void initAdsInAllProcess(Application application) {
        AdsManager.getInstance().initInAllProcess(application);
    }

    @Override
    public void initAds(Context context) {
        AdsManager.getInstance().init(context);
    }

    /** The networks deferred by the online key start once the game runs. */
    @Override
    public void initAdsAfterColdLaunch(Context context) {
        AdsSdkFacade.getInstance().loadAdsFirstinit();
    }

    @Override
    public void startRquestAds(Activity activity) {
        // Slots are registered on the activity before the facade starts requesting ads for it.
        AdsManager.getInstance().registerSlots(activity);
        AdsSdkFacade.getInstance().startRquestAds(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        AdsSdkFacade.getInstance().onConfigurationChanged(activity, configuration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdsSdkFacade.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        AdsSdkFacade.getInstance().pause(screen());
    }

    @Override
    public void onResume() {
        AdsSdkFacade.getInstance().resume(screen());
    }

    /** The loaded ads are kept: they are what the game shows next. */
    @Override
    public void onTrimMemory(int level) {
        LogUtil.LogDByDebug("trim memory " + level);
    }

    @Override
    public void onDestory() {
        AdsSdkFacade.getInstance().onDestroy();
        // The facade is torn down first, then AdsManager marks itself destroyed.
        AdsManager.getInstance().destroyed();
    }

    @Override
    public void onGameActDestroy() {
        // Only stops the facade; the full teardown happens in onDestory.
        AdsSdkFacade.getInstance().stop(screen());
    }

    @Override
    public boolean isNoPlayInterstitial() {
        // True when the "home" interstitial is not ready, so the caller can skip
        // willShowInterstitial.
        return !AdsSdkFacade.getInstance().isInterstitialReady("home", "0");
    }

    @Override
    public void willShowInterstitial() {
        AdsSdkFacade.getInstance().showInterstitial("home");
    }

    @Override
    public void exitInterstitial() {
        AdsSdkFacade.getInstance().showInterstitial("exit");
    }

    @Override
    public void onEnterGame(String gameName) {
        LogUtil.LogDByDebug("enter game " + gameName);
    }

    @Override
    public void modeLevel(String mode, String level) {
        LogUtil.LogDByDebug("mode " + mode + " level " + level);
    }
}
