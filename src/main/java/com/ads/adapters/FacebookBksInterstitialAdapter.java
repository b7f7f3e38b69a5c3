/*
 * Runs a Facebook Audience Network interstitial through an external bidding flow. preLoadBid
 * assembles a BidRequest with the placement, the app id and a bidder token. onBidResult keeps the
 * returned payload and reports its price, and startRequestAd loads the ad with that payload.
 * mPlacementId and bidPayLoad carry state from the bid steps to the load, so startRequestAd fails
 * until preLoadBid has got as far as setting the placement. A shared listener turns SDK events
 * into load, show, click and close notifications.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.StringCodec;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;
import bidmodels.BidRequest;
import bidmodels.BidResult;

import java.util.Map;

public class FacebookBksInterstitialAdapter extends BaseInterstitialAdapter {

	public static final int ADPLAT_BKS_ID = 737;
	private String mPlacementId;
	private InterstitialAd mFacebookInterstitialAd;
	private BidResult resultBidder;
	/**
	 * Starts empty, so the ad is loaded with an empty bid string if no bid result has arrived.
	 */
	private String bidPayLoad = "";

	public FacebookBksInterstitialAdapter(Context context, AdPlatConfig platConfig,
			AdzConfig adzPlacementConfig,
			AdRequestCallback uniformAdListener) {
		super(context, platConfig, adzPlacementConfig, uniformAdListener);
	}

	private void log(String msg) {
		com.jh.utils.LogUtil.LogDByDebug(adPlatConfig.platId + "------Facebook BKS Interstitial " + msg);

	}

	@Override
	public boolean isLoaded() {
		// Ready only when the SDK reports a loaded ad that has not been invalidated.
		return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded()
				&& !mFacebookInterstitialAd.isAdInvalidated();
	}

	@Override
	public void onBidResult(BidResult adResult) {
		log(" onBidResult");
		this.resultBidder = adResult;
		// The payload is the bid string that startRequestAd later passes to withBid.
		this.bidPayLoad = adResult.getPayLoad();
		notifyBidPrice(resultBidder.getPrice());
	}

	@Override
	protected BidRequest preLoadBid() {
		log(" preLoadBid");
		if (ctx == null) {
			return null;
		}
		String[] adIdSplit = adPlatConfig.adIdVals.split(",");
		// At least two comma-separated ids are required, although only the first one, the
		// placement id, is used below.
		if (adIdSplit.length < 2) {
			return null;
		}

		// If the SDK is not initialized, this starts init and offers no bid for this round.
		if (!FacebookSdkManager.getInstance().isInit()) {
			log(" sdk no Init");
			FacebookSdkManager.getInstance().initSDK(ctx, "", null);
			return null;
		}

		mPlacementId = adIdSplit[0];
		// The app id is the placement id up to its first underscore, so "111_222" gives "111".
		// Without an underscore, it is the whole placement id.
		String appID = mPlacementId.split("_")[0];
		String token = FacebookSdkManager.getInstance().getFaceBookToken(ctx);
		// Without a bidder token there is nothing to bid with, so no request is returned.
		if (TextUtils.isEmpty(token)) {
			return null;
		}
		String bidName = "facebook_" + adPlatConfig.platId;

		BidRequest bidRequest = new BidRequest().setBidName(bidName).setPlatId(StringCodec.asString(adPlatConfig.platId))
				.setAppId(appID).setPlacementId(mPlacementId)
				.setToken(token).setInstl(1).setAdzType(adzConfig.adzType).setImpressionId("FB Ad Impression");
		// A floor price and a waterfall name are added only when the zone's custom parameter
		// bks_return_floor_price is exactly "1"; a missing key compares unequal.
		final boolean return_floor_price = TextUtils.equals(this.adzConfig.customParams.get("bks_return_floor_price"),"1");
		if (return_floor_price) {
			bidRequest.setBks_return_floor_price(return_floor_price);
			bidRequest.setBidFloor(getConfigAdPrice());
			bidRequest.setWfName("Facebook_" + adPlatConfig.platId);
		}


		return bidRequest;
	}


	@Override
	public void receiveBidResult(boolean isWinner, double loss_price, String adnName, Map<String, Object> platExtras) {
		super.receiveBidResult(isWinner, loss_price, adnName, platExtras);
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (mFacebookInterstitialAd != null) {
			mFacebookInterstitialAd.destroy();
			mFacebookInterstitialAd = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
	}

	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		// The placement comes from preLoadBid; without a bid request there is nothing to load. A
		// fresh ad object replaces any earlier one without destroying it.
		if (TextUtils.isEmpty(mPlacementId)) {
			return false;
		}
		mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);
		InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mFacebookInterstitialAd.buildLoadAdConfig()
				.withAdListener(interstitialAdListener)
				.withBid(bidPayLoad)
				.build();
		mFacebookInterstitialAd.loadAd(loadAdConfig);
		return true;
	}

	@Override
	public void startShowAd() {
		log("startShowAd");
		if (ctx != null && !((Activity) ctx).isFinishing()) {

			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The ad may have been cleared or invalidated between posting and running,
					// hence the check on the UI thread. The show is reported at the impression.
					if (isLoaded()) {
						mFacebookInterstitialAd.show();
					}

				}
			});
		}
	}


	/**
	 * Shared by every ad object this adapter creates. The impression callback reports the show,
	 * not onInterstitialDisplayed.
	 */
	private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

		@Override
		public void onAdLoaded(Ad ad) {
			log("onAdLoaded");
			notifyRequestAdSuccess();
		}

		@Override
		public void onError(Ad ad, AdError error) {
			log("onError:" + error.getErrorMessage());
			notifyRequestAdFail(error.getErrorMessage());
		}


		@Override
		public void onInterstitialDisplayed(Ad ad) {
			log("onInterstitialDisplayed");
		}

		@Override
		public void onInterstitialDismissed(Ad arg0) {
			log("onInterstitialDismissed");
			// Dismissal is the only path that reports a close.
			notifyCloseAd();
		}

		@Override
		public void onAdClicked(Ad ad) {
			log("onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			log("onLoggingImpression");
			notifyShowAd();
		}
	};


}
