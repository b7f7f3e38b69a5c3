/*
 * Adapts BidMachine client-side bidding to the banner adapter base. preLoadBid builds and sends a
 * 320x50 banner request and reports its auction price, and startRequestAd then loads a BannerView
 * from that same request. The request and auction result fields carry state from the bid step to
 * the load step, so preLoadBid must succeed before startRequestAd can load anything. startShowAd
 * places the view in the root container on the UI thread, receiveBidResult tells the request
 * whether it won mediation, and onFinishClearCache destroys the view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;
import bidmodels.BidRequest;
import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BidmachineC2sBannerAdapter extends BaseBannerAdapter {
	public static final int ADPLAT_C2S_ID = 870;
	private BannerView bannerView;
	/**
	 * Set by the request listener on success and read at load time for the creative id, so it
	 * stays null if no auction has succeeded.
	 */
	private AuctionResult auctionResult;
	/**
	 * Built in preLoadBid and reused by startRequestAd and receiveBidResult; it is null until a
	 * bid round has run with an initialized SDK.
	 */
	private BannerRequest bannerRequest;
	/**
	 * Lets only the first show failure be reported. Nothing in this class clears it, so later
	 * failures on this adapter are only logged.
	 */
	private boolean isReportShowError = false;

	public BidmachineC2sBannerAdapter(ViewGroup viewGroup, Context context, AdPlatformConfig platformConfig, AdzConfig adzConfig, AdListener2 adListener) {
		super(viewGroup, context, platformConfig, adzConfig, adListener);
	}

	private void log(String msg) {
		LogUtil.LogDByDebug(adPlatConfig.platId + "------Bidmachine C2S banner " + "-" + msg);
	}

	@Override
	protected boolean isPreLoadBid() {
		return true;
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		// The context is cast to Activity here and in the other entry points, so it must be an
		// Activity.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		bannerView = new BannerView(ctx);
		bannerView.setListener(new BannerListener() {
			@Override
			public void onAdLoaded(@NonNull BannerView bannerView) {
				log(" onAdLoaded ");
				// Falls back to an empty creative id when no auction result has been stored.
				String creativeId = "";
				if (auctionResult != null){
					creativeId = auctionResult.getCreativeId();
				}
				log("creativeId:" + creativeId);
				setCreativeId(creativeId);
				notifyRequestAdSuccess();
			}

			@Override
			public void onAdLoadFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
				log(" onAdLoadFailed " + bmError.toString());
				notifyRequestAdFail("");
			}

			@Override
			public void onAdImpression(@NonNull BannerView bannerView) {
				log("onAdImpression");
				notifyShowAd();
			}

			@Override
			public void onAdClicked(@NonNull BannerView bannerView) {
				log(" onAdClicked ");
				notifyClickAd();
			}

			@Override
			public void onAdExpired(@NonNull BannerView bannerView) {
				log(" onAdExpired ");
			}


			@Override
			public void onAdShowFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
				log("onAdShowFailed " + bmError.toString());
				if(isReportShowError){
					return;
				}
				isReportShowError = true;
				notifyShowAdError(bmError.getCode(), bmError.getMessage());

			}
		});
		// Loading needs the request built by preLoadBid. Without that request the method still
		// returns true, but nothing is loaded.
		if (bannerRequest != null) {
			bannerView.load(bannerRequest);
		}

		return true;
	}

	@Override
	public void startShowAd() {
		log("startShowAd ");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view may have been destroyed and nulled by onFinishClearCache before this
				// runs, hence the null check.
				if (rootView != null && bannerView != null) {
					// Clears whatever the container holds, so the banner becomes its only child:
					// full width, wrapped height, centered.
					rootView.removeAllViews();
					RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rllp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

					rootView.addView(bannerView, rllp);
				}

			}
		});

	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}

	}

	@Override
	protected BidRequest preLoadBid() {
		log(" preLoadBid");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return null;
		}
		String[] adIdSplit = adPlatConfig.adIdVals.split(",");
		if (adIdSplit.length < 1) {
			return null;
		}

		// When the SDK is not ready, this starts init and returns no bid for this round; a later
		// call can bid once init has completed.
		if (!BidmachineInitManager.getInstance().isInit()) {
			BidmachineInitManager.getInstance().initSDK(ctx, adIdSplit[0], null);
			return null;
		}

		// The placement id is the first configured id with "banner" appended, so "abc" becomes
		// "abcbanner".
		String pId = adIdSplit[0] + "banner";
		bannerRequest = new BannerRequest.Builder()
				.setSize(BannerSize.Size_320x50)
				.setPlacementId(pId)
				.setListener(new BannerRequest.AdRequestListener() {
					@Override
					public void onRequestSuccess(@NonNull BannerRequest bannerRequest, @NonNull AuctionResult auctionResult) {
						log("onRequestSuccess");
						if (auctionResult != null) {
							BidmachineC2sBannerAdapter.this.auctionResult = auctionResult;
							// The auction price is divided by 1000 before it is reported, so 2500
							// becomes 2.5.
							double price = BidmachineC2sBannerAdapter.this.auctionResult.getPrice() / 1000d;
							log(" auction success price " + price);
							notifyBidPrice(price);
						} else {
							// Every outcome except expiry reports a price, with 0 standing for no
							// bid.
							notifyBidPrice(0d);
						}
					}

					@Override
					public void onRequestFailed(@NonNull BannerRequest bannerRequest, @NonNull BMError bmError) {
						log("onRequestFailed " + bmError.toString());
						notifyBidPrice(0d);
					}

					@Override
					public void onRequestExpired(@NonNull BannerRequest bannerRequest) {
						log("onRequestExpired ");
					}
				}).build();
		bannerRequest.request(ctx);

		// An empty BidRequest signals that the bid has started; the price arrives later through
		// notifyBidPrice from the listener.
		return new BidRequest();
	}

	@Override
	public void receiveBidResult(boolean isWinner, double loss_price, String adnName, Map<String, Object> platExtras) {
		super.receiveBidResult(isWinner, loss_price, adnName, platExtras);
		// Passes the mediation outcome back on the same request that produced the bid; nothing is
		// sent if no request was built.
		if (bannerRequest != null) {
			if (isWinner) {
				bannerRequest.notifyMediationWin();
			} else {
				bannerRequest.notifyMediationLoss();
			}

		}
	}
}
