/*
 * Adapts an in-house API video view to the BaseVideoAdapter lifecycle. startRequestAd checks the
 * comma-separated ad id config, resolves an api id for the platform, then builds and loads an
 * ApiVideoView on the UI thread. The shared adListener turns the view's callbacks into base-class
 * notifications and report events, and sets mIsLoad on success so isLoaded can report readiness.
 * startShowAd only plays a view that startRequestAd already built, and onResume and onPause pass
 * through to that view when it exists.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.jh.utils.LogUtil;
import com.ixnovio.api.config.ApiConfigManager;
import com.ixnovio.api.utils.ApiIdResolver;
import com.ixnovio.api.utils.ApiReportManager;
import com.ixnovio.api.utils.ApiVideoListener;
import com.ixnovio.api.view.ApiVideoView;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;

public class ApiVideoAdapter extends BaseVideoAdapter {

    public ApiVideoAdapter(Context context, AdConfigS2S adPlatConfig, AdzConfig adzConfig, AdCallback adCallback) {
        super(context, adPlatConfig, adzConfig, adCallback);
    }
    public static final int ADPLAT_ID = 0;//当前授权广告平台id
    private String TAG = "AdvApi Video";
    private ApiVideoView mVideoView;

    /**
     * Cleared at the start of each request and on failure, and set to true only by the listener's
     * success callback.
     */
    private boolean mIsLoad = false;
    /**
     * Copied on the UI thread when the view is built, so report events from the show and listener
     * paths carry the same api id and placement id.
     */
    private int mApiId ;
    private String mLocaionId ;

    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }

    private boolean checkImeiFail() {
        return !CommonUtil.isValidImei(UserApp.getIMEI());
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    public void onFinishClearCache(){

    }
    @Override
    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        setCreativeId("");
        // TAG is rebuilt on each request so later log lines carry the platform id.
        TAG = adPlatConfig.platId + "---Api Video---";
        log("广告开始");
        String[] adids = adPlatConfig.adIdVals.split(",");

        // Platform ids above 10000 carry two extra digits that integer division drops, e.g. 52812
        // becomes 528, so the special cases below match on the base id.
        int platId = adPlatConfig.platId > 10000 ? adPlatConfig.platId/100 : adPlatConfig.platId;

        // For 521 the configured values are ignored and fixed ids are used, so the length and
        // empty checks below always pass.
        if (521 == platId) {
            adids = new String[]{"1","1"};
        }

        // For 528 and 532 the single configured value becomes pid, and a fixed app id is put in
        // front of it.
        if(528 == platId || 532 == platId){
            adids = new String[]{"1",adids[0]};
        }

        mIsLoad = false;
        // A config such as "abc" with no comma splits into one element, and the request is
        // refused.
        if (adids.length < 2) {
            return false;
        }
        String appid = adids[0];
        String pid = adids[1];
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The cast assumes the context is an Activity; a finishing Activity is not used to host
        // the view.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Only the second resolved entry is used, as the api id for both the view and the reports.
        int[] apiIds = ApiIdResolver.getApiIds(platId);
        if (apiIds == null || apiIds.length < 2) {
            return false;
        }
        int apiId = apiIds[1];

        log("apiId : " + apiId);
        log( "appid : " + appid);
        log( "pid : " + pid);
        // For api id 21, the config manager's initSDK runs only while it has no config for this
        // context.
        if(apiId == 21) {
            if(ApiConfigManager.getInstance().getConfig(ctx) == null){
                ApiConfigManager.getInstance().initSDK(ctx);
            }
        }
      ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These assignments run later on the UI thread, so true from startRequestAd means
                // the load was scheduled, not that it succeeded.
                mApiId = apiId;
                mLocaionId = pid;
                mVideoView = new ApiVideoView(ctx, apiId, appid,pid, adListener);
                mVideoView.load();
            }
        });

        return true;
    }


    @Override
    public void startShowAd() {
        // With no view or a finishing Activity the call returns quietly and sends no failure
        // notification.
        if (mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_start_show,"video",mApiId,mLocaionId);
                mVideoView.show();
            }
        });
        }
    }

    ApiVideoListener adListener = new ApiVideoListener() {

        @Override
        public void onRecieveSuccess(View view, String creativeId) {
            // Results that arrive after a timeout, or after the Activity starts finishing, are
            // dropped so the base adapter is not notified late.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求成功  ");
            mIsLoad = true;
            setCreativeId(creativeId);
            ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_success,"video",mApiId,mLocaionId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View view, String msg) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 " + msg);
            mIsLoad = false;
            notifyRequestAdFail(msg);
        }

        @Override
        public void onDisplayed(View view) {
            log(" 展示视频  ");
            ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_show,"video",mApiId,mLocaionId);
            notifyVideoStarted();
        }

        @Override
        public void onClicked(View view) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭视频");
            notifyCloseVideoAd();
        }

        @Override
        public void onSpreadPrepareClosed() {

        }
        @Override
        public void onCompleted(View view){
            // Completion grants the reward, with an empty value, right after the completed
            // notification.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

    };

}
