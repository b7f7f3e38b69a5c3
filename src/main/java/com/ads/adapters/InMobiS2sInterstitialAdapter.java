/*
 * Wraps InMobi interstitials for a server-side bidding flow. preLoadBid builds a bid request from
 * the configured app and placement ids plus an SDK token. onBidResult keeps the winning response,
 * its payload and its price, and receiveBidResult reports the auction outcome using the stored win
 * and loss URLs. startRequestAd then creates the interstitial on the UI thread and loads it from
 * the stored payload, and startShowAd shows it once it is ready. onBidResult has to run before
 * startRequestAd: without a payload no load is issued and no load callback follows.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.StringCodec;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.jh.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;
import bidmodels.BidRequest;
import bidmodels.BidResult;

public class InMobiS2sInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_S2S_ID = 331;//平台id号

    /**
     * Created anew by each startRequestAd on the UI thread and dropped by onFinishClearCache;
     * isLoaded and startShowAd both read it.
     */
    private InMobiInterstitial mInterstitial;
    private BidResult resultBidder;
    /**
     * Payload copied from the last bid result; its bytes are what startRequestAd loads.
     */
    private String mPayload;
    public InMobiS2sInterstitialAdapter(Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig,
                                  AdRequestCallback AdRequestCallback) {
        super(context, adPlatConfig,adzConfig, AdRequestCallback);
    }


    /**
     * The same extras go to the token call in preLoadBid and to the interstitial before loading; a
     * new map is built on each call.
     */
    private Map<String, String> getExtras() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("tp", "c_adv");
        data.put("tp-ver", StringCodec.valueToString(2.35));
        return data;
    }

    private void log(String msg){
        String log = adPlatConfig.platId+"------Inmobi S2S Inter ";
        LogUtil.LogDByDebug(log+msg);
    }
    /**
     * 是否有可用的广告
     */
    @Override
    public boolean isLoaded() {
        // True only while an interstitial exists and the SDK reports it ready, so it is false
        // before a load finishes and after onFinishClearCache.
        if (mInterstitial != null && mInterstitial.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is stored before the price is reported, so it is in place for a later
        // startRequestAd.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    /**
     * 关闭、销毁广告
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(mInterstitial != null){
            mInterstitial=null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // The context is cast to Activity; a finishing activity yields no bid request.
        if(ctx == null || ((Activity) ctx).isFinishing()){
           return null;
        }
        // adIdVals is read as appId then unitId: for "A,B" appId is A and unitId is B, extra parts
        // are ignored, and a value without a comma gives one element and no request.
        String[] adIdSplit = adPlatConfig.adIdVals.split(",");
        String appId;
        String unitId;
        if(adIdSplit.length >= 2){
            appId = adIdSplit[0];
            unitId = adIdSplit[1];
        }else {
            return null;
        }
        // While the SDK is not initialized, this call only starts initialization and returns null,
        // so the first attempt yields no bid and a later call after init can.
        if(!InmobiSdkManager.getInstance().isInit()){
            InmobiSdkManager.getInstance().initSDK(ctx,appId,null);
            return null;
        }

        String token = InMobiSdk.getToken(getExtras(),"");

        BidRequest bidRequest = new BidRequest()
                .setAppId(appId)
                .setPlacementId(unitId)
                .setPlatId(StringCodec.valueToString(3))
                .setAdzTag(StringCodec.valueToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);


        // TextUtils.equals treats a missing key as not equal to "0", so the floor is sent unless
        // s2s_return_floor_price is exactly "0"; the floor is the configured ad price in USD.
        boolean isReturnFloorPrice = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"),"0");
        if(isReturnFloorPrice){
            bidRequest.setS2s_return_floor_price(isReturnFloorPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }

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
        log("广告开始");
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        String appId;
        final String unitId;
        if(adIdVals.length >= 2){
            appId = adIdVals[0];
            unitId = adIdVals[1];
        }else {
            return false;
        }
        log(" unitid: "+ unitId);
        // Empty ids, as from ",B" which splits into an empty appId and B, stop the request before
        // anything is posted.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)){
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The unit id string is converted to the numeric placement id that the
                // InMobiInterstitial constructor takes.
                long placementID = StringCodec.toLong(unitId);
                mInterstitial = new InMobiInterstitial(ctx, placementID, new InterstitialAdEventListener() {

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        String creativeId = adMetaInfo.getCreativeID();
                        log("creativeId:" + creativeId);
                        // The creative id comes from the load metadata and is recorded before
                        // success is reported.
                        setCreativeId(creativeId);
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed code "+inMobiAdRequestStatus.getStatusCode()
                                +" msg "+inMobiAdRequestStatus.getMessage());
                        // Status code and message go only to the log; the failure itself is
                        // reported with an empty message.
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdDisplayed ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDisplayFailed ");
                        notifyShowAdError(0,"");
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log("onAdDismissed");
                        notifyCloseAd();
                    }

                    // Fetch callbacks only log; load success and failure are reported through the
                    // load callbacks.
                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");

                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log("onAdFetchFailed");//预加载失败

                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }
                });

                mInterstitial.setExtras(getExtras());

                // With no payload from onBidResult no load is issued, so neither load callback
                // fires for this request.
                if(mInterstitial != null && !TextUtils.isEmpty(mPayload)){
                    mInterstitial.load(mPayload.getBytes());//用竞价返回的 payload 加载
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An interstitial that is missing or not ready is skipped without reporting a show
                // error.
                if (mInterstitial != null && mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }
        });
    }
}
