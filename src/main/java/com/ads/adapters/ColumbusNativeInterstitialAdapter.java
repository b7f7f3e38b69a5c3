/*
 * Shows a native ad from the Columbus SDK as a full-screen interstitial that is built by hand from
 * plain Android views. startRequestAd checks the device and the comma-separated config,
 * initialises the SDK through ColumbusSdkManager, then creates and loads a NativeAd; the shared
 * listener reports load success or failure upward. Later, startShowAd posts renderInterView to the
 * UI thread, which lays a dimmed overlay over the activity, fills a centred card with the ad's
 * assets and registers the tappable views with the SDK. The nativeAd field links these steps and
 * is destroyed and cleared when the card is closed or the cache is cleared. Load results that
 * arrive after a timeout, or once the activity is finishing, are dropped.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.utils.CommonUtil;
import com.jh.utils.LogUtil;
import com.jh.utils.AsyncTaskUtil;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

import java.util.ArrayList;
import java.util.List;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;

public class ColumbusNativeInterstitialAdapter extends BaseInterstitialAdapter{
	
	public static final int ADPLAT_ID = 373;

	private static final String TAG = "------Columbus NativeInterstitial ";

	/**
	 * Assigned only in the init success callback; it is null before any request and again after
	 * onFinishClearCache.
	 */
	private NativeAd nativeAd;

	public ColumbusNativeInterstitialAdapter(Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig,
											 AdRequestCallback adPlatReporter) {
		super(context, adPlatConfig, adzConfig, adPlatReporter);
	}
	
	private void log(String msg){
		// Prefixes each message with the configured platform id, so entries from different configs
		// using this class can be told apart in debug logs.
		LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg );
	}
	
	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		// Destroying and nulling the ad makes isLoaded return false afterwards, so the same ad
		// cannot be rendered again.
		if(nativeAd != null){
			nativeAd.destroy();
			nativeAd = null;
		}
	}
	
	@Override
	public boolean isLoaded() {
		// Ready only when an ad object exists, the SDK reports it loaded and it has not expired;
		// an expired ad counts as not loaded.
		return  nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.hasExpired();
	}
	
	@Override
	public void startShowAd() {
		log(" startShowAd");
		// ctx is cast to Activity here and throughout, so the adapter depends on being built with
		// an Activity context.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again inside the posted run because the ad may expire or be cleared
				// between startShowAd and the UI thread running this.
				if(isLoaded()){
					renderInterView();
				}
			}
		});
	}
	
	@Override
	public boolean startRequestAd() {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		log( " 广告开始");
		// Checked before the config is parsed; on a device that is not MIUI the request returns
		// false without touching the SDK.
		boolean isMiUIDevice = ColumbusSdkManager.getInstance().isMiUIDevice();
		if(!isMiUIDevice){
			log("非小米机型不请求");
			return false;
		}

		// adIdVals is read as appKey,appSecret,pid; fields after the third are ignored here, and
		// the whole string is also passed to initSDK.
		String[] split = adPlatConfig.adIdVals.split(",");

		if(split.length < 3){
			log("参数配置错误");
			return false;
		}
		String appKey = split[0];
		String appSecret = split[1];
		final String pid = split[2];
		log("appKey : " + appKey);
		// The secret itself is never logged; the log only shows whether it is empty.
		log(" appSecret : " + (TextUtils.isEmpty(appSecret) ? "" : "******"));
		log(" pid : " + pid);
		// String.split drops trailing empty fields, so a value like a,b, fails the length check
		// above, while an empty middle field such as a,,c passes it and is caught here.
		if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(pid)){
			log("参数配置错误");
			return false;
		}
		// Returning true below only means the request has started; the outcome comes later through
		// the init callback and the listener.
		ColumbusSdkManager.getInstance().initSDK(ctx,
				adPlatConfig.adIdVals, new BaseInitManager.InitCallback() {
					@Override
					public void onInitSucceed(Object o) {
						nativeAd = new NativeAd(ctx, pid);
						// The listener is attached before loadAd so that the load result reaches
						// notifyRequestAdSuccess or notifyRequestAdFail.
						nativeAd.setAdEventListener(listener);
						log( " 开始请求");
						nativeAd.loadAd();
					}

					@Override
					public void onInitFail(Object o) {
						// Same guard as in the listener: once the request has timed out or the
						// activity is finishing, a late init failure is not reported.
						if( isTimeOut  || ctx == null ||  ((Activity) ctx).isFinishing() ){
							return;
						}
						log(" onInitFail");
						notifyRequestAdFail("init fail");
					}
				});
		return true;
	}
	
	/**
	 * Load callbacks are ignored after a timeout or when the activity is finishing, while click
	 * and impression callbacks are forwarded unconditionally.
	 */
	private AdListener listener = new AdListener(){
		
		@Override
		public void onAdError(NativeAdError error) {
			if( isTimeOut  || ctx == null ||  ((Activity) ctx).isFinishing() ){
				return;
			}
			log(  "onAdError: " + error.getErrorCode()+ " msg " + error.getErrorMessage());
			notifyRequestAdFail(error.getErrorMessage());
		}

		@Override
		public void onAdLoaded(NativeAd nativeAd) {
			if( isTimeOut  || ctx == null ||  ((Activity) ctx).isFinishing() ){
				return;
			}
			log( " onAdLoaded");
			// The parameter shadows the field, so this checks the instance passed in by the SDK; a
			// loaded callback without a loaded ad is reported as a failure.
			if(nativeAd != null && nativeAd.isAdLoaded()){
				notifyRequestAdSuccess();
			}else {
				notifyRequestAdFail("");
			}
		}
		
		@Override
		public void onAdClicked(NativeAd nativeAd) {
			log("onClick");
			notifyClickAd();
		}

		@Override
		public void onLoggingImpression(NativeAd nativeAd) {
			log("onLoggingImpression");
			// Showing is reported on the SDK's impression callback, not when renderInterView adds
			// the views.
			notifyShowAd();
		}
		
		
	};
	
	/**
	 * Views are added in a fixed order because each one is placed BELOW the previous one by id, so
	 * every id must be set before a later rule refers to it.
	 */
	private void renderInterView(){

		log(" renderInterView");
		
		log("getAdTitle "+nativeAd.getAdTitle());
		log("getAdBody "+nativeAd.getAdBody());
		log("getAdBrand "+nativeAd.getAdBrand());
		log("getAdCallToAction "+nativeAd.getAdCallToAction());
		log("getSponsored "+nativeAd.getSponsored());
		log("getAdIconUrl "+nativeAd.getAdIconUrl());
		log("getAdCoverImageUrl "+nativeAd.getAdCoverImageUrl());
		log("getImagePath "+nativeAd.getImagePath());
		log("getIconPath "+nativeAd.getIconPath());
		
		//skip rendering if the request timed out or the activity is gone
		if( isTimeOut  || ctx == null ||  ((Activity) ctx).isFinishing() ){
			return;
		}
		final RelativeLayout overlay = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// An alpha of 180 out of 255 dims the activity behind the card without hiding it.
		overlay.setBackgroundColor(Color.argb(180, 30,30,30));
		// Consuming every touch stops taps from reaching the activity underneath; only the close
		// button and the views inside the card react.
		overlay.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		((Activity)ctx).addContentView(overlay, overlayParams);
		
		final RelativeLayout contentLayout = new RelativeLayout(ctx);
		// The card is 90% of the screen width, for example 1080 px gives 972 px; integer division
		// truncates any fraction.
		int width = (CommonUtil.getScreenWidth(ctx)*9)/10;
		contentLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
		// FILL_PARENT is -1, the same value as RelativeLayout.TRUE, so for rules like this one it
		// simply switches the rule on.
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	    overlay.addView(contentLayout, contentParams);
	    
	    // The returned view serves as the close button; the id 99 lets the title be anchored below
	    // it.
	    View closeButton = AsyncTaskUtil.getInstance().getGoogleBt(ctx, false);
	    closeButton.setId(99);
		closeButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {	
			log("closeButton onClick");
			// The parent check turns a second tap after removal into a no-op, so cleanup and the
			// close notification happen once.
			if(overlay.getParent() != null){
				overlay.removeAllViews();
				((ViewGroup)overlay.getParent()).removeView(overlay);
				log("onClose");
				// The ad is destroyed before the close is reported, so isLoaded is already false
				// when the caller hears about it.
				onFinishClearCache();
				notifyCloseAd();
			}
		}
	});	
		// A 25 dp square, converted to pixels for the current screen density.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 25),CommonUtil.dip2px(ctx, 25));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,ViewGroup.LayoutParams.FILL_PARENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,ViewGroup.LayoutParams.FILL_PARENT);
		closeParams.setMargins(0, CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0);
		contentLayout.addView(closeButton, closeParams);

		TextView title = new TextView(ctx);
		title.setId(100);
		String titleStr = nativeAd.getAdTitle();
		// Empty texts fall back to placeholder strings so the following views still have something
		// to anchor to.
		if(TextUtils.isEmpty(titleStr)){
			titleStr = "title";
		}
		title.setText(titleStr);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setTextSize(18);
		title.setTextColor(Color.argb(180, 0, 0, 0));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.BELOW,closeButton.getId());
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,ViewGroup.LayoutParams.FILL_PARENT);
		titleParams.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 10), 0);
		contentLayout.addView(title, titleParams);

		MediaView mediaView = new MediaView(ctx);
		mediaView.setId(101);
		// The ad's media is bound to this view before the view is added to the card.
		mediaView.setNativeAd(nativeAd);
		// Height is three quarters of the full screen width, not of the card, for example 1080 px
		// gives 810 px.
		int  coverPictureHeight = CommonUtil.getScreenWidth(ctx)*3/4;
		RelativeLayout.LayoutParams mediaViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverPictureHeight);
		mediaViewParams.setMargins(CommonUtil.dip2px(ctx, 8),  CommonUtil.dip2px(ctx, 8),  CommonUtil.dip2px(ctx, 8), 0);
		mediaViewParams.addRule(RelativeLayout.BELOW,title.getId());
		contentLayout.addView(mediaView, mediaViewParams);
		
		TextView des = new TextView(ctx);
		des.setId(102);
		String desStr = nativeAd.getAdBody();
		if(TextUtils.isEmpty(desStr ) ){
			desStr = "body";
		}
		des.setText(desStr);
		des.setTextSize(14);
		des.setTextColor(Color.argb(120, 0, 0, 0));
		RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		desParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
		desParams.addRule(RelativeLayout.BELOW,mediaView.getId());
		contentLayout.addView(des, desParams);
		
		TextView install = new TextView(ctx);
		install.setId(103);
		 
		GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        // The radius is in raw pixels, not converted from dp.
        bg.setCornerRadius(10f);
        install.setBackground(bg);
        install.setGravity(Gravity.CENTER);
		String install_str = nativeAd.getAdCallToAction();
		if(TextUtils.isEmpty(install_str)){
			 install_str = "install";
		}
		install.setText( install_str);
		install.setTextColor(Color.WHITE);
		install.setSingleLine();
		install.setEllipsize(TextUtils.TruncateAt.END);
		install.setTextSize(16);
		RelativeLayout.LayoutParams installParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtil.dip2px(ctx, 40));
		installParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
		installParams.addRule(RelativeLayout.BELOW,des.getId());
		installParams.addRule(RelativeLayout.CENTER_HORIZONTAL,ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout.addView(install, installParams);
		
		TextView brand = new TextView(ctx);
		brand.setId(104);
		String brandStr = nativeAd.getAdBrand();
		if(TextUtils.isEmpty(brandStr)){
			brandStr = "";
		}
		brand.setText(brandStr);
		brand.setTextSize(12);
		brand.setTextColor(Color.argb(120, 0, 0, 0));
		RelativeLayout.LayoutParams brandParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		brandParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0, 0);
		brandParams.addRule(RelativeLayout.BELOW,install.getId());
		brandParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout.addView(brand, brandParams);
		
		TextView sponsored = new TextView(ctx);
		sponsored.setId(105);
		String sponsoredStr = nativeAd.getSponsored();
		if(TextUtils.isEmpty(sponsoredStr)){
			sponsoredStr = "";
		}
		sponsored.setText( sponsoredStr);
		sponsored.setTextSize(12);
		sponsored.setTextColor(Color.argb(120, 0, 0, 0));
		RelativeLayout.LayoutParams sponsoredParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		sponsoredParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
		sponsoredParams.addRule(RelativeLayout.BELOW,install.getId());
		// Sponsored text shares the row below the install button with the brand text, sitting to
		// its right.
		sponsoredParams.addRule(RelativeLayout.RIGHT_OF,brand.getId());
		contentLayout.addView(sponsored, sponsoredParams);
		
		ImageView icon = new ImageView(ctx);
		// The ad fills this ImageView with its icon; the view is only positioned here.
		nativeAd.setIcon(icon);
		
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 25),CommonUtil.dip2px(ctx, 25));
		iconParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0, 0);
		// The icon and the AD label both sit below the sponsored text, one aligned left and one
		// aligned right.
		iconParams.addRule(RelativeLayout.BELOW,sponsored.getId());
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout.addView(icon, iconParams);
		
		TextView adText = new TextView(ctx);
		adText.setBackgroundColor(Color.argb(180, 30,30,30));
		adText.setTextColor(Color.rgb(180, 180, 180));
		adText.setTextSize(10); 
		adText.setText("AD");
		// Padding is given in raw pixels.
		adText.setPadding(5, 0, 5, 0);
		RelativeLayout.LayoutParams adTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		adTextParams.addRule(RelativeLayout.BELOW, sponsored.getId());
		adTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,ViewGroup.LayoutParams.FILL_PARENT);
		adTextParams.setMargins(0, CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 5), CommonUtil.dip2px(ctx, 5));
		contentLayout.addView(adText, adTextParams);
		
		// The close button and the AD label are left out of this list; every other view on the
		// card is passed to the SDK as clickable.
		List<View> clickViews = new ArrayList<View>();
		clickViews.add(title);
		clickViews.add(mediaView);
		clickViews.add(des);
		clickViews.add(install);
		clickViews.add(brand);
		clickViews.add(sponsored);
		clickViews.add(icon);

		// Called last, once every view is in the card, so the SDK receives the finished container
		// with its clickable children.
		nativeAd.registerViewForInteraction(contentLayout, clickViews);
		
	}
}
