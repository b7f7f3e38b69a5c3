package com.jh.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;


import java.util.HashMap;

import ThreadUtil.ThreadPools;
import app.callback2.GameCallbackHelper;
import privacy.GdprInitializer;

/** The ad code's small jobs: work off the main thread, consent answers, revenue to the game. */
public class AsyncTaskUtil {
    private static final AsyncTaskUtil INSTANCE = new AsyncTaskUtil();

    public static AsyncTaskUtil getInstance() {
        return INSTANCE;
    }

    public void startAsyncTask(Runnable task) {
        ThreadPools.execute(task);
    }

    public boolean isLocationEea(Context context) {
        return GdprInitializer.isInEea();
    }

    public boolean isAllowPersonalAds(Context context) {
        return GdprInitializer.hasConsentForAdsPersonalization(context);
    }

    /** The close button of an ad; every caller passes false and shows the button. */
    public View getGoogleBt(Context context, boolean visible) {
        ImageView button = new ImageView(context);
        Drawable drawable = AdUtils.getAdsCloseButton();
        if (drawable != null) {
            button.setImageDrawable(drawable);
        }
        return button;
    }

    /** The revenue of one ad shown, told to the game. */
    public void reportAdsRevenueToGame(String adzCode, double revenue) {
        GameCallbackHelper.getInstance().adValueCallBack(adzCode, revenue, new HashMap());
    }
}
