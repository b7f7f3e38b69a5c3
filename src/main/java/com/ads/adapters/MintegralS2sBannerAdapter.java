/*
 * Wraps Mintegral banners for server-side bidding. preLoadBid reads the app and unit ids from the
 * comma-separated config and builds a bid request that carries the buyer uid as its token.
 * onBidResult stores the result, payload and price, and receiveBidResult reports the auction
 * outcome with the stored win and loss URLs. startRequestAd builds and sizes a banner view on the
 * UI thread and loads it from the payload, and startShowAd places that view centered in the root
 * container. Load, show, pause, resume and clear all share the view field, so after
 * onFinishClearCache a show adds nothing; onBidResult must come first, or no load starts.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;
import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

public class MintegralS2sBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_S2S_ID = 789;//平台id号

    /**
     * Created by startRequestAd on the UI thread, placed by startShowAd, and released and nulled
     * by onFinishClearCache.
     */
    private MBBannerView mMBBannerView;
    /**
     * Set by preLoadBid; the banner init in startRequestAd reads mUnitid from this field rather
     * than from its own local split.
     */
    private String mAppid;
    private String mUnitid;
    private bidmodels.BidResult resultBidder;
    /**
     * Bid payload from the last onBidResult, handed to loadFromBid in startRequestAd.
     */
    private String mPayload;

    public MintegralS2sBannerAdapter(ViewGroup adViewContent, Context context, AdPlatformConfig platformConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(adViewContent, context, platformConfig, adzConfig, adListener);
    }

    private void log(String msg) {
        String log = adPlatConfig.platId + "------Mintegral S2S Banner ";
        LogUtil.LogDByDebug(log + msg);
    }
    @Override
    public void onBidResult(bidmodels.BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(mMBBannerView != null){
            // The view is released and dropped, so a later show has no view to add.
            mMBBannerView.release();
            mMBBannerView = null;
        }
    }

    @Override
    public void onPause() {
        // Lifecycle calls are forwarded only while a view exists; before startRequestAd or after
        // clearing they do nothing.
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    /** resume */
    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    @Override
    protected bidmodels.BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals is read as appId, appKey, unitId: for "A,K,U" mAppid is A and mUnitid is U, and
        // fewer than three parts gives no request.
        String[] adIdSplit = adPlatConfig.adIdVals.split(",");
        if (adIdSplit.length < 3) {
            return null;
        }
        mAppid = adIdSplit[0];
        mUnitid = adIdSplit[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // While the SDK is uninitialized this only starts init with the whole adIdVals string and
        // returns null; a bid request can be built on a later call.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer uid from the Mintegral bid manager becomes the request token.
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid "+buyerid);
        bidmodels.BidRequest bidRequest = new bidmodels.BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(StringCodec.valueToString(15))
                .setAdzTag(StringCodec.valueToString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String firstDesc, Map<String, Object> lossParams) {
        super.receiveBidResult(isWin,secondPrice,firstDesc,lossParams);
        // Without a stored bid result there are no win or loss URLs, so only the base class
        // handles the outcome.
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),secondPrice,firstDesc);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Ids are split again here under the same three-part rule, and an empty app or unit id
        // stops the request.
        String[] adIdSplit = adPlatConfig.adIdVals.split(",");
        if (adIdSplit.length < 3) {
            return false;
        }
        String appId = adIdSplit[0];
        String appKey = adIdSplit[1];
        final String unitId = adIdSplit[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Screen size from the application decides orientation, with width above height
                // counting as landscape: a 2340x1080 screen gets a 320 by 50 banner, while
                // 1080x2340 gets the context's screen width by 56 dp converted to pixels.
                int screenWidth = CommonUtil.getScreenWidth(UserAppHelper.getApplication());
                int screenHeight = CommonUtil.getScreenHeight(UserAppHelper.getApplication());
                mMBBannerView = new MBBannerView(ctx);
                // 横屏用 320x50，竖屏用屏宽 x 56dp
                if (screenWidth > screenHeight) {
                    mMBBannerView.init(new BannerSize(4,
                            320, 50), "", mUnitid);
                } else {
                    mMBBannerView.init(new BannerSize(5,
                            CommonUtil.getScreenWidth(ctx), CommonUtil.dpToPx(ctx, 56)), "", mUnitid);
                }
               // 设置 banner 广告是否展示 关闭按钮 (true：显示，false：不展示)
                mMBBannerView.setAllowShowCloseBtn(false);
//                刷新间隔 不刷新为0
                mMBBannerView.setRefreshTime(0);
                mMBBannerView.setBannerAdListener(new BannerAdListener() {

                    @Override
                    public void onLoadSuccessed(MBridgeIds ids) {
                        /**
                         * banner 加载成功回调
                         */
                        log("onLoadSuccessed");
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds ids, String msg) {
                        /**
                         * banner 加载失败回调
                         *
                         * @param msg 失败具体信息
                         */
                        log("onLoadFailed: " + msg);
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onLogImpression(MBridgeIds ids) {
                        /**
                         * banner 曝光回调
                         */
                        log("onLogImpression");
                        // The impression callback, not the load callback, is what reports the ad
                        // as shown.
                        notifyShowAd();
                    }

                    @Override
                    public void onClick(MBridgeIds ids) {
                        /**
                         * banner 点击回调
                         */
                        log("banner Clicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds ids) {
                        log("banner onLeaveApp");
                    }

                    @Override
                    public void showFullScreen(MBridgeIds ids) {
                       log("banner showFullScreen");
                    }

                    @Override
                    public void closeFullScreen(MBridgeIds ids) {
                        /**
                         * banner 广告全屏关闭时回调
                         */
                        log("banner closeFullScreen");
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds ids) {
                        log(" onCloseBanner");
                        // The user closing the banner is reported as an ad close.
                        notifyCloseAd();
                    }
                });

                // Loading uses only the bid payload; with none stored no load starts and no load
                // callback fires.
                if (mMBBannerView != null && !TextUtils.isEmpty(mPayload)) {
                    mMBBannerView.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {


            @Override
            public void run() {
                // Without a root container nothing is shown and no error is reported.
                if (rootView != null) {
                    // Clearing the container first leaves this banner as its only child.
                    rootView.removeAllViews();
                    RelativeLayout.LayoutParams layoutParam;
                    // Landscape uses a fixed 320 by 50 dp box and portrait fills the parent width
                    // at 56 dp; both are centered in the parent.
                    if (CommonUtil.getScreenWidth(UserAppHelper.getApplication()) > CommonUtil.getScreenHeight(UserAppHelper.getApplication())) {
                        layoutParam = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(UserAppHelper.getApplication(), 320),
                                CommonUtil.dpToPx(UserAppHelper.getApplication(), 50));
                    } else {
                        layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(UserApp.curApp(), 56));
                    }
                    layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    if (mMBBannerView != null) {
                        // The view's request id is recorded as the creative id at show time, not
                        // when the load succeeds.
                        String creativeId = mMBBannerView.getRequestId();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);
                        mMBBannerView.setLayoutParams(layoutParam);
                        rootView.addView(mMBBannerView);
                    }
                }
            }
        });
    }
}
