/*
 * Declares the ads manager's hooks for each stage: setup in every process, after the cold launch,
 * and when requests start on an activity. It also takes the activity's lifecycle and memory
 * events, plus interstitial and game-mode notices.
 */
package com.common.route.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import router.LoginBaseType;

/**
 * The ads manager: the ads' start, requests, interstitials and the game screen's lifecycle.
 */
public interface AdsManagerProvider extends LoginBaseType {
    /**
     * Takes the Application, unlike the other two setup calls, which take a Context.
     */
    void initAdsInAllProcess(Application application);

    void initAds(Context context);

    void initAdsAfterColdLaunch(Context context);

    void startRquestAds(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void onTrimMemory(int level);

    void onDestory();

    void onGameActDestroy();

    /**
     * Returns a boolean a caller can ask before showing an interstitial.
     */
    boolean isNoPlayInterstitial();

    void willShowInterstitial();

    void exitInterstitial();

    void onEnterGame(String gameName);

    void modeLevel(String mode, String level);
}
