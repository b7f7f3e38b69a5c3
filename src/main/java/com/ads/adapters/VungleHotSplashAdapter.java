/*
 * Shows a Vungle interstitial as a hot splash ad. startRequestAd reads the app id and placement id
 * from the config and initializes the SDK; only on init success does loadAd create and load the
 * interstitial. The listener maps SDK events to load, show, click, close and error notifications.
 * startShowAd plays the ad on the UI thread, and only when isLoaded reports it playable.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import adconfig.AdzConfig;
import adconfig.SplashConfig;
import adlistener.SplashAdListener;

public class VungleHotSplashAdapter extends BaseSplashAdapter {
	public static final int ADPLAT_ID = 111;
	private static final String TAG = "------Vungle HotSplash ";
	/**
	 * Placement id saved by startRequestAd for loadAd, which runs later from the init callback.
	 */
	private String mPid;
	private InterstitialAd mInterstitialAd;
	public VungleHotSplashAdapter(ViewGroup viewGroup, Context context, SplashConfig splashConfig, AdzConfig adzConfig, SplashAdListener adListener) {
		super(viewGroup, context, splashConfig, adzConfig, adListener);
	}


	private void log(String msg) {
		LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
	}

	@Override
	public boolean startRequestAd() {

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// The config holds "appId,placementId". Fewer than two ids aborts the request: "app1,"
		// splits to one element because trailing empty strings are dropped.
		String[] adIdSplit = adPlatConfig.adIdVals.split(",");
		if (adIdSplit.length < 2) {
			return false;
		}
		String sid = adIdSplit[0];
		String sAdId = adIdSplit[1];
		mPid = sAdId;

		log("广告开始 ");
		log("appid: " + sid + " placementId:" + sAdId);
		// An empty leading id such as ",place" passes the length check but fails here.
		if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(sAdId)) {
			log("ID 填写异常");
			return false;
		}

		// Loading waits for SDK init; an init failure is reported as a failed request.
		VungleInitManager.getInstance().initSDK(ctx, sid, new BaseInitManager.InitCallback() {
			@Override
			public void onInitSucceed(Object o) {
				loadAd();
			}

			@Override
			public void onInitFail(Object o) {
				notifyRequestAdFail("init fail");
			}
		});

		return true;
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");

	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut 超时");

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
				showSplashAd();
			}
		});
	}

	private void showSplashAd(){
		// Skips the play call when no ad is ready, so a show before loading completes does
		// nothing.
		if (isLoaded()) {
			log("showSplashAd ");
			mInterstitialAd.play(ctx);
		}
	}

	private void loadAd(){
		AdConfig adConfig = new AdConfig();

		// A new interstitial object is created on each load, with default ad settings.
		mInterstitialAd = new InterstitialAd(ctx, mPid, adConfig);

		mInterstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(@NonNull BaseAd baseAd) {
				log("onAdLoaded ");
				// baseAd is annotated non-null, yet a null would still yield an empty creative id.
				String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
				setCreativeId(creativeId);
				notifyRequestAdSuccess();
			}


			@Override
			public void onAdStart(@NonNull BaseAd baseAd) {

			}

			@Override
			public void onAdImpression(@NonNull BaseAd baseAd) {
				log("onAdImpression ");
				notifyShowAd();
			}

			@Override
			public void onAdEnd(@NonNull BaseAd baseAd) {
				log("onAdEnd ");
				notifyCloseAd();
			}

			@Override
			public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
				log("onAdFailedToLoad " + vungleError.getErrorMessage());
				notifyRequestAdFail(vungleError.getErrorMessage());
			}

			@Override
			public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
				log("onAdFailedToPlay:" + vungleError.getErrorMessage());
				// A play failure is reported as a show error and then also as a close.
				notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
				notifyCloseAd();
			}

			@Override
			public void onAdLeftApplication(@NonNull BaseAd baseAd) {

			}

			@Override
			public void onAdClicked(@NonNull BaseAd baseAd) {
				log("onAdClicked ");
				notifyClickAd();
			}
		});

		// No bid payload is passed to the load.
		mInterstitialAd.load(null);
	}

	@Override
	public boolean isLoaded() {
		// Ready only when the SDK says the ad can be played; false before loadAd has run.
		return mInterstitialAd != null && mInterstitialAd.canPlayAd();
	}
}
