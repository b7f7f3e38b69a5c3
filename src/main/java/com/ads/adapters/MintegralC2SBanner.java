/*
 * Runs client-side bidding for a Mintegral banner and then loads the banner from the winning bid.
 * preLoadBid reads the unit id from the comma-separated adIdVals and starts a BidManager request.
 * Its listener keeps the BidResponsed and reports the price through notifyBidPrice.
 * receiveBidResult sends a win or loss notice on the kept bid. startRequestAd builds the
 * MBBannerView on the UI thread and loads it with the kept bid token, and startShowAd adds that
 * view to the container. Each method casts ctx to Activity, so the adapter must be built with an
 * Activity context.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;
import bidmodels.BidRequest;

/**
 * c2s banner 广告
 */
public class MintegralC2SBanner extends BaseBannerAdapter {

    public static final int ADPLAT_C2S_ID = 326;// 聚合广告平台id
    private MBBannerView mMBBannerView;
    /**
     * Bid kept from preLoadBid. startRequestAd loads its token, and win or loss notices are sent
     * on it. It is null unless the latest bid arrived with both a token and a price.
     */
    private BidResponsed responsed;
    /**
     * Holds the third adIdVals field that preLoadBid stores. startRequestAd initialises the banner
     * view with this field, not with its own local copy.
     */
    String unitId;


    /**
     * Puts the platform id in front of each debug line so that logs from different adapters can be
     * told apart.
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral C2S Banner " + msg);
    }


    /**
     * 是否开启预加载
     */
    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    public MintegralC2SBanner(ViewGroup viewGroup, Context context, AdPlatformConfig adListener, AdzConfig adzConfig, AdListener2 adCallback) {
        super(viewGroup, context, adListener, adzConfig, adCallback);

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // If the activity is already finishing, the view is not released here. The release itself
        // is posted to the UI thread because the view belongs to it.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMBBannerView != null) {
                    mMBBannerView.release();
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    /**
     * 预加载
     */
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        String adIdVal = adPlatConfig.adIdVals;
        String[] tempArr = adIdVal.split(",");
        // adIdVals must hold at least appId,appKey,unitId. For example, "a,k,u" gives a unit id of
        // "u", while "a,k" gives no bid at all.
        if(tempArr.length < 3){
            return null;
        }
        unitId = tempArr[2];
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // If the SDK is not initialised yet, this call only starts initialisation and skips the
        // round by returning null. A later preLoadBid call can bid once init has finished.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The bid asks for the size that startRequestAd loads: 320 by 50 in landscape, else full
        // screen width by 56 dp.
        boolean landscape = CommonUtil.getScreenWidth(UserApp.curApp()) > CommonUtil.getScreenHeight(UserApp.curApp());
        BidManager mBidManager = new BidManager(new BannerBidRequestParams("",unitId, landscape ? 320 : CommonUtil.getScreenWidth(ctx),
                landscape ? 50 : CommonUtil.dpToPx(ctx, 56f)));
        mBidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                // 预缓存失败回调
                log("onFailed msg " + msg);
                // The bid is cleared so that receiveBidResult and startRequestAd do not use a
                // stale token from an earlier round.
                responsed = null;
                notifyBidPrice(0.0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                // 预缓存成功回调
                log("onSuccessed bidResponsed " + bidResponsed);
                // A bid counts only when both its token and its price are non-empty. Anything else
                // is reported as price 0.0.
                if (bidResponsed != null
                        && !TextUtils.isEmpty(bidResponsed.getBidToken())
                        && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The price string is divided by 1000 before it is reported. For example,
                    // "2500" becomes 2.5.
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                } else {
                    responsed = null;
                    notifyBidPrice(0.0);
                }
            }
        });
        mBidManager.bid();
        // An empty BidRequest is returned at once to signal that a bid is in progress. The real
        // price comes later through notifyBidPrice from the listener.
        return new BidRequest();


    }

    @Override
    public void receiveBidResult(boolean isWinner, double outPrice, String lossType, Map<String, Object> winnerInfo) {
        // The base class is told of the result first. Notices are sent only when a token-bearing
        // bid was kept.
        super.receiveBidResult(isWinner, outPrice, lossType, winnerInfo);
        if (responsed == null) {
            return;
        }
        // A loss is reported with the not-highest-price code whatever lossType says.
        if (isWinner) {
            responsed.sendWinNotice(ctx);
        } else {
            // 竞败上报
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }

    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdVal = adPlatConfig.adIdVals;
        String[] tempArr = adIdVal.split(",");
        // The id string is split again here with the same three-field rule as preLoadBid. appKey
        // is read but not checked.
        if(tempArr.length < 3){
            return false;
        }
        String appId = tempArr[0];
        String appKey = tempArr[1];
        String unitId = tempArr[2];
        log(" unitid: " + unitId);
        // The method returns true as soon as the load is posted to the UI thread. The real load
        // outcome arrives through the BannerAdListener callbacks.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int width = CommonUtil.getScreenWidth(UserApp.curApp());
                int height = CommonUtil.getScreenHeight(UserApp.curApp());
                mMBBannerView = new MBBannerView(ctx);
                // The orientation test matches the one preLoadBid used, so the view is created
                // with the same size the bid asked for.
                if (width > height) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", MintegralC2SBanner.this.unitId);
                } else {
                    mMBBannerView.init(new BannerSize(5, CommonUtil.getScreenWidth(ctx),
                            CommonUtil.dpToPx(ctx, 56f)), "", MintegralC2SBanner.this.unitId);
                }
                // The close button is hidden and the refresh time is set to 0 before the listener
                // is attached.
                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                mMBBannerView.setBannerAdListener(new BannerAdListener() {

                    @Override
                    public void closeFullScreen(MBridgeIds mBridgeIds) {
                        log("banner closeFullScreen");
                    }

                    @Override
                    public void onClick(MBridgeIds mBridgeIds) {
                        log("banner Clicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds mBridgeIds) {
                        log(" onCloseBanner");
                        notifyCloseAd();
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds mBridgeIds) {
                        log("banner onLeaveApp");
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                        log("onLoadFailed: " + s);
                        // The SDK's failure text is only logged, and an empty message is passed
                        // on.
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                        log("onLoadSuccessed");
                        notifyRequestAdSuccess();
                        // The view's request id is stored as the creative id once the load has
                        // succeeded.
                        String creativeId = mMBBannerView.getRequestId();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);
                    }

                    @Override
                    public void onLogImpression(MBridgeIds mBridgeIds) {
                        log("onLogImpression");
                        notifyShowAd();
                    }

                    @Override
                    public void showFullScreen(MBridgeIds mBridgeIds) {
                        log("banner showFullScreen");

                    }
                });
                // Loading happens only from a kept bid token. Without one, the view is created but
                // no load is started here.
                if (mMBBannerView != null && responsed != null) {
                    mMBBannerView.loadFromBid(responsed.getBidToken());
                }
            }
        });
        return true;

    }

    /**
     * 开始展示广告，一般通过容器添加广告的方式来展示
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view exists only after startRequestAd's UI runnable has run, so this null
                // check skips showing if that has not happened yet.
                if (mMBBannerView != null) {
                    addAdView(mMBBannerView);
                }
            }
        });
    }


}
