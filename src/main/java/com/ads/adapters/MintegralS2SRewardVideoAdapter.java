/*
 * Runs a Mintegral rewarded video through server-to-server bidding. preLoadBid checks the config
 * and SDK state and builds a BidRequest with the buyer token. onBidResult keeps the returned
 * payload and reports the price, and receiveBidResult passes the win or loss URLs on.
 * startRequestAd then creates a bid handler and loads from that payload on the UI thread.
 * rewardVideoListener turns SDK events into load, show, click, reward and close notifications, and
 * startShowAd plays the video only when the handler reports a ready bid.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

import bidmodels.BidRequest;
import bidmodels.BidResult;
import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;

public class MintegralS2SRewardVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_S2S_ID = 789;
    private String mAppid;
    private String mUnitid;
    private MBBidRewardVideoHandler mMTGRewardVideoHandler;
    private BidResult resultBidder;
    /**
     * The bid payload from onBidResult, which startRequestAd needs before it can load anything.
     */
    private String mPayload;
    RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());

            // A load callback counts as success only if the handler also reports the bid as ready;
            // otherwise it is turned into a request failure.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                String creativeId = mMTGRewardVideoHandler.getRequestId();//请求 id
                String creativeIdUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();//代码位上的 id
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdUnitId);
                // The handler's request id is stored as the creative id.
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String message) {
            // A show failure is also reported as a close, so the caller is not left waiting for a
            // close event.
            log("onShowFail");
            notifyShowAdError(0, message);
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            // Completion both marks the video as completed and grants the reward, with an empty
            // string.
            log("onVideoComplete");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }
    };

    public MintegralS2SRewardVideoAdapter(Context context, AdConfigS2S data, AdzConfig adConfig, AdCallback callback) {
        super(context, data, adConfig, callback);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means the handler exists and its bid is ready, so it is false before
        // startRequestAd and after onFinishClearCache.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady();
    }


    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        String plamentId = adPlatConfig.adIdVals;
        // Needs at least three comma-separated parts: index 0 is the app id and index 2 is the
        // unit id, and index 1 is not read here. For example, "app,x,unit" gives mAppid "app" and
        // mUnitid "unit".
        String[] appidAndPid = plamentId.split(",");
        if (appidAndPid.length < 3) {
            return null;
        }
        mAppid = appidAndPid[0];
        mUnitid = appidAndPid[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // If the SDK is not ready, this starts init with the full adIdVals string and returns
        // null, so no bid is made this round.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        String token = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + token);
        BidRequest bidRequest = new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(StringCodec.encode(15))
                .setAdzTag(StringCodec.encode(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor is sent unless the custom param is exactly "0". A missing key gives null,
        // which is not equal to "0", so the floor is still sent.
        boolean isSize = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (isSize) {
            bidRequest.setS2s_return_floor_price(isSize);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult bidderResult) {
        log(" onBidResult");
        resultBidder = bidderResult;
        // Stores the payload for startRequestAd and passes the bid price up.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void receiveBidResult(boolean isWinBidder, double win_ecpm, String lossed_ecpm, Map<String, Object> winInfo) {
        super.receiveBidResult(isWinBidder, win_ecpm, lossed_ecpm, winInfo);
        // Without a stored bid result there are no win or loss URLs, so nothing is reported beyond
        // the base call.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinBidder, resultBidder.getNurl(), resultBidder.getLurl(), win_ecpm, lossed_ecpm);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The listener is detached before the handler is dropped, so late SDK events do not reach
        // this adapter.
        if (mMTGRewardVideoHandler != null) {
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                public void run() {
                    // Each request builds a new handler for mUnitid. With an empty payload no load
                    // is started, and the method still returns true.
                    mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx, "", mUnitid);
                    mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                    if (!TextUtils.isEmpty(mPayload) && mMTGRewardVideoHandler != null) {
                        mMTGRewardVideoHandler.loadFromBid(mPayload);
                    }
                }
            });
            // true only means the load was scheduled; the outcome arrives through
            // rewardVideoListener.
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                public void run() {
                    // Showing is skipped without an error if the bid is not ready.
                    if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady())
                        mMTGRewardVideoHandler.showFromBid();
                }
            });
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout hands off to finish without any separate notification from this adapter.
        finish();
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Video " + msg);
    }
}
