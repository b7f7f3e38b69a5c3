/*
 * Loads and shows API-served icon ads, but only for platform id 528, and reports request, show,
 * click and close events to the base adapter. startRequestAd checks the network, platform id and
 * ad id, then resolves an api id and initialises the SDK. After init succeeds, it builds an
 * IconView on the UI thread and loads it. iconListener then sets isloaded and reports success or
 * failure. A per-creative map lets each creative report its click once, and startShowAd shows
 * icons only when an IconView exists.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.base.NetworkUtil;
import com.jh.utils.LogUtil;
import com.ixnovio.api.utils.ApiIdResolver;
import com.ixnovio.api.utils.ApiVideoListener;

import adconfig.AdzConfig;
import adconfig.IconConfig;
import adlistener.IconAdListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdvApiIconAdapter extends BaseIconAdapter {

    public final static int ADPLAT_ID = 0;

    /**
     * Holds the second entry from ApiIdResolver for the latest request.
     */
    private int mApiId;

    private String mLocaionId;

    com.ixnovio.api.view.IconView iconView;

    private long time;
    /**
     * Volatile because SDK callbacks write it while isLoaded may read it from another thread.
     */
    private volatile boolean isloaded = false;
    // creativeId -> whether a click on that creative may still be reported
    private final ConcurrentHashMap<String, Boolean> isCreativeIdCanReportClick = new ConcurrentHashMap<>();

    final void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------AdvApi Icon " + msg);
    }

    public AdvApiIconAdapter(Context ctx, IconConfig adzConfig, AdzConfig adPlatConfig, IconAdListener adapterListener) {
        super(ctx, adzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public boolean isLoaded() {
        // isloaded is cleared at every request start and set only in onReceiveIconsSuccess, so a
        // view left from an older request does not count by itself.
        return isloaded && iconView != null;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public boolean startRequestAd() {
        // Clearing the creative id before any check means a rejected request leaves no stale id
        // behind.
        setCreativeId("");
        log(" 广告开始 " + adPlatConfig.adIdVals);
        boolean netState = NetworkUtil.isNetworkAvailable(ctx);
        if (!netState) {
            log("无网不请求");
            return false;
        }
        time = System.currentTimeMillis();
        isloaded = false;
        // Dropping the old creatives keeps click permissions from one request out of the next.
        isCreativeIdCanReportClick.clear();

        int adPlatId = adPlatConfig.platId;
        // Ids above 10000 carry two extra digits, and integer division strips them. For example,
        // 52801 becomes 528, so only 528 or 52800 to 52899 pass the check below.
        if (adPlatId > 10000) adPlatId = adPlatId / 100;
        if (528 != adPlatId) {
            log("platId 配置错误 非528！！！ platId " + adPlatId);
            return false;
        }
        // The result is empty only when adIdVals is all commas. An empty string gives one empty
        // element, which the isEmpty check below rejects.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) {
            log("广告id不正确");
            return false;
        }

        // The key is fixed to "1", and the first configured id becomes the location id.
        String[] value = {"1", ids[0]};
        final String key = value[0];
        final String locationId = value[1];
        this.mLocaionId = locationId;

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(locationId)) {
            return false;
        }

        // ctx is cast to Activity here and in every callback, so it must be an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        boolean isSuccess = false;
        // At least two resolved ids are needed, and the second one is the api id passed to
        // IconView.
        int[] ids1 = ApiIdResolver.getApiIds(adPlatId);
        if (ids1 != null && ids1.length >= 2) {
            final int apiId = ids1[1];
            mApiId = apiId;
            log("apiId : " + apiId);
            // The view is created and loaded only after init succeeds, on the UI thread, after
            // checking again that the activity is alive. onInitFail has an empty body, so this
            // path reports neither success nor failure.
            AdvApiInitManager.getInstance().initSDK(ctx, "", new BaseInitManager.InitCallback() {
                @Override
                public void onInitSucceed(Object o) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            iconView = new com.ixnovio.api.view.IconView(ctx,
                                    apiId, key, locationId, iconListener);
                            log("开始请求 api icon request");
                            iconView.load();
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            // True means init was requested, not that icons have loaded.
            isSuccess = true;
        } else {
            log("映射id失败");
            return false;
        }
        return isSuccess;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iconView != null) {
                    iconView.showIconAds();
                }
            }
        });
    }

    ApiVideoListener iconListener = new ApiVideoListener() {
        @Override
        public void onRecieveSuccess(View view, String msg) {
            log("onRecieveSuccess");
        }

        @Override
        public void onRecieveFailed(View view, String error) {
            // Late callbacks after a timeout or a finished activity are dropped, so they don't
            // notify.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            isloaded = false;
            log("请求失败 " + error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onDisplayed(View view) {
            log("onDisplayed  ");
        }

        @Override
        public void onClicked(View view) {
            log("点击 onClicked ");
        }

        @Override
        public void onCompleted(View view) {
            log("onCompleted");
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : ");
            notifyCloseAd();
        }

        @Override
        public void onReceiveIconsSuccess(View view, List<com.ixnovio.api.icon.IconModel> icons) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            // Every creative with a non-empty id starts out allowed to report a click. A duplicate
            // id simply overwrites its entry with true.
            for (com.ixnovio.api.icon.IconModel iconModel : icons) {
                if (!TextUtils.isEmpty(iconModel.getId())) {
                    isCreativeIdCanReportClick.put(iconModel.getId(), true);//每次上报广告为新广告，默认点击可上报
                }
            }
            log("请求成功  " + (System.currentTimeMillis() - time) + "ms 真实请求到的icon广告数量为：" + icons.size());
            isloaded = true;
            isCanReportControllerIconShow = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onShowIconView(String creativeId) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            log("onShowIconView CreativeId " + creativeId);
            setCreativeId(creativeId);
            notifyShowAd();
        }

        @Override
        public void onClickIconView(String creativeId) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            log("onClickIconView CreativeId " + creativeId);
            setCreativeId(creativeId);
            // An unknown creative leaves canReportClick unchanged. With creative "a" mapped to
            // true, the first click reports with true and then stores false, so a second click on
            // "a" reads false.
            Boolean isCanReportClick = isCreativeIdCanReportClick.get(creativeId);
            if (isCanReportClick != null) {
                canReportClick = isCanReportClick;//同一个广告位的创意id会改变，需取对应创意的点击上报标识
            }
            notifyClickAd();
            isCreativeIdCanReportClick.put(creativeId, false);//每次创意点击只能上报一次
        }


    };


}
