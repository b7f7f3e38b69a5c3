/*
 * Wraps Mintegral's MBNewInterstitialHandler as an interstitial adapter. startRequestAd reads the
 * unit id from the third comma-separated config field and initialises the SDK through
 * MintegralSdkManager. On success, loadVideo reuses or creates a handler on the UI thread and
 * either reports an ad that is already ready or starts a load. The shared videoListener turns
 * load, show, click and close events into the base class notify calls, and startShowAd shows the
 * ad only if the handler is still ready.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;

public class MintegralNewInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 661;
    public static final int ADPLAT_ID2 = 804;

    /**
     * Starts with ADPLAT_ID, but log rewrites it with the configured platId on each call, so ads
     * configured under the second id log under their own id.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral New Inters ";
    private MBNewInterstitialHandler interHandler = null;
    /**
     * The unit id the current handler was built for; a different id forces a new handler.
     */
    private String mPid;

    public MintegralNewInterstitialAdapter(Context context, AdPlatConfig platConfig, AdzConfig adzConfig, AdRequestCallback reporter) {
        super(context, platConfig, adzConfig, reporter);
    }


    private void loadVideo(final String pid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The handler is kept across requests for the same unit id and rebuilt on the
                // first request or when the id changes.
                if (interHandler == null || !pid.equals(mPid)) {
                    interHandler = new MBNewInterstitialHandler(ctx, "", pid);
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                mPid = pid;
                boolean b = interHandler.isReady();
                // If the handler already holds a ready ad, success is reported at once and no new
                // load is started.
                if (b) {
                    log(" loadVideo isReady ");
                    String  requestId        = interHandler.getRequestId();
                    log( "creativeId:" + requestId );
                    setCreativeId( requestId );
                    notifyRequestAdSuccess();
                } else {
                    log( "loadVideo noReady" );
                    // The load result arrives later through onResourceLoadSuccess or
                    // onResourceLoadFail.
                    interHandler.load();
                }
            }
        });
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId +"------Mintegral New Inters ";
        LogUtil.LogDByDebug(TAG + msg);

    }

    @Override
    public boolean isLoaded() {
        return interHandler != null && interHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (interHandler != null) {
            // The listener is detached first so callbacks from the discarded handler no longer
            // reach this adapter.
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] split = adPlatConfig.adIdVals.split(",");
        // Only the third field is read here; the whole string is still handed to initSDK.
        if (split.length < 3) {
            return false;
        }
        final String unitId = split[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo(unitId);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        // True means only that the request has started, not that an ad has loaded.
        return true;
    }


    @Override
    public void startShowAd() {

        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调用方法，显示广告页面。
                if (interHandler != null && interHandler.isReady()) {
                    // Readiness is checked again on the UI thread, since the handler may have been
                    // cleared after startShowAd was called.
                    interHandler.show();
                }
            }
        });

    }

    private NewInterstitialListener videoListener = new NewInterstitialListener() {

        @Override
        public void onAdCloseWithNIReward(final MBridgeIds unitId, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + unitId);
        }

        @Override
        public void onAdShow(MBridgeIds unitId) {
            log("id: " + unitId + " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdClose(MBridgeIds unitId, RewardInfo rewardinfo) {
            log(" onAdClose 广播广告 " + unitId);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MBridgeIds unitId) {
            log(" onAdClicked 点击广告" + unitId);
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds unitId) {
            log(" onVideoComplete 视频播放完成" + unitId);
        }

        @Override
        public void onEndcardShow(MBridgeIds unitId) {
            log(" ==onEndcardShow==" + unitId);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds unitId) {
            log("onLoadCampaignSuccess:" + unitId);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds unitId) {
            log( "onResourceLoadSuccess 请求成功"+unitId);
            // Readiness is checked again, and a success callback with a handler that is not ready
            // is reported as a failure.
            if (interHandler != null && interHandler.isReady()) {
                String creativeId = interHandler.getRequestId();
                String creativeIdWithUnitId = interHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                setCreativeId(creativeId);

                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds unitId, String errorMsg) {
            log("id: " + unitId + "onResourceLoadFail 请求失败 errorCode :" + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onShowFail(MBridgeIds unitId ,String errorMsg) {
            log("id: " + unitId + " onShowFail 展示失败" + errorMsg);
            if (interHandler != null) {
                // Dropping the handler makes the next loadVideo build a new one; the show error is
                // reported, then a close, so the caller's show flow still ends.
                interHandler = null;
            }
            notifyShowAdError(0, errorMsg);
            notifyCloseAd();
        }

    };

}
