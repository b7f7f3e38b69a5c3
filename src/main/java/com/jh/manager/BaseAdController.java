/*
 * An abstract base for an ad controller that subclasses fill in per ad format, such as
 * interstitial, rewarded video, banner, splash, icon, native-over and the exploratory and
 * interstitial-to-video variants. Subclasses must implement interstitial and video loading,
 * showing and readiness, banner setup and hiding, the lifecycle hooks and back-key handling. Every
 * other method is an optional hook: void methods do nothing, readiness checks return false and
 * price getters return 0.0. A subclass that leaves a format alone therefore reports it as never
 * ready and ignores calls to show it. Most formats share the same set of methods: init with a
 * config and listener, then load, show and a readiness check.
 */
package com.jh.manager;

import adconfig.AdPlatConfig;
import adconfig.SplashConfig;
import adconfig.IconConfig;
import adconfig.AdConfigS2S;
import adconfig.NativeOverConfig;
import adconfig.AdPlatformConfig;
import adconfig.AdConfig2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import adlistener.VideoListener;
import adlistener.SplashListener;
import adlistener.NativeOverListener;
import adlistener.CollaspBannerShowListener;
import adlistener.BannerListener2;
import adlistener.InterstitialListener;
import adlistener.IconListener;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import java.util.List;
import java.util.Map;

public abstract class BaseAdController {

	/**
	 * Empty by default, so a subclass only overrides it if its SDK needs startup work with the
	 * Application.
	 */
	public void initAdsSdk(Application app) {
	}

	public void initSplashSdk(Application app){

	}

	public abstract void loadInterstitial();

	public abstract void loadVideo();

	public abstract void hiddenBanner();

	/**
	 * Passes 50 dp and the application context from the UserAppHelper singleton to
	 * CommonUtil.dpToPx. A subclass whose banner has another height must override this.
	 */
	public int getBannerHeight() {
		return CommonUtil.dpToPx(UserAppHelper.getInstance().getAppContext(),
				50.0F);
	}

	public abstract void showInterstitial(String from);

	public abstract void showVideo(String from);

	/**
	 * The scenes argument lets an implementation answer differently per placement. Its meaning is
	 * left to the subclass.
	 */
	public abstract boolean isInterstitialReady(String scenes);

	public abstract boolean isVideoReady();

	/**
	 * Lifecycle forwarding is abstract, unlike most hooks here, so every controller must decide
	 * how to react to resume, pause, stop and configuration changes.
	 */
	public abstract void resume(Context context);

	public abstract void pause(Context context);

	public abstract void stop(Context context);

	public abstract void onConfigurationChanged(Context context, Configuration newConfig);

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * @return if has  handled press back key,return true
	 */
	public abstract boolean onBackPressed();

	public void onDestroy() {
	}

	/**
	 * Receives the full map of configs by key. The default ignores it, so configs that change
	 * after init have no effect unless a subclass overrides this.
	 */
	public void reSetConfig(Map<String, AdConfig2> allConfigs) {
	}

	public void openTestMode() {
	}

	public void startRquestAds(Context context){};

	public void initAndLoadHotSplash(ViewGroup viewGroup, SplashConfig splashConfigData, Context acty, SplashListener listener){}
	public void initSplash(ViewGroup viewGroup, SplashConfig splashConfigData, Context acty, SplashListener listener) {
	}

	public void loadAdsFirstinit() {
	}

	/**
	 * unavailable or can't show in splash
	 * return isn't show,
	 * return true means show splash ads  ,
	 * return false means show splash ads fail
	 * @return
	 */
	public boolean showHotSplash() {
		// The false default counts as a failed hot-splash show for any controller that does not
		// support it.
		return false;
	}

	public void showSplash() {
	}

	public void removeSplash(Context context) {
	}

	public void initNativeOver(NativeOverConfig nativeOverConfig , Context context, NativeOverListener listener){

	}

	public void playNativeOverAds(){}
	public void loadNativeOverAds(){};
	public void showNativeOverAds(){}

	public void initIcon(IconConfig iconConfig,Context context, IconListener listener){

	}

	public void loadIconAds(){

	}

	public void showIconAds() {

	}

	public void reportIconClick(){

	}

	public boolean isIconReady(){
		// The false default keeps callers from trying to show icon ads when the subclass has no
		// icon support.
		return false;
	}


	public void stopNativeOverAds(){
	}

	public void initInGameFirstSceneLoadEnd(Context context){};


	/**
	 * A no-op by default. Only subclasses that place their banner at a vertical offset use y.
	 */
	public void setBannerDstY(int y) {

	}
	//游戏内插屏
	public void initGamePlayInterstitial(AdPlatConfig adPlatformConfig, Context context, InterstitialListener listener){

	}

	public void loadGamePlayInterstitial(){

	}

	public void showGamePlayInterstitial(String scenes) {

	}

	public boolean isGamePlayInterstitialReady(String scenes) {
		return false;
	}

	/**
	 * These three initializers are abstract because every controller must be able to set up
	 * interstitial, video and banner ads. Each takes a different config type.
	 */
	public abstract void initInterstitial(AdPlatConfig adPlatformConfig, Context context, InterstitialListener listener);

	public abstract void initVideo(AdConfigS2S adPlatformConfig, Context context, VideoListener listener);

	public abstract void initBanner(AdPlatformConfig adPlatformConfig, Context context, BannerListener2 listener, ViewGroup container);

	public void loadBanner(){

	}

	public void showBanner(int width, boolean isVisible, int height) {

	}
	//banner3
	public void initBanner3(AdPlatformConfig adPlatformConfig, Context context, BannerListener2 listener, ViewGroup container) {

	}
	public void loadBanner3(){

	}
	public void reportBanner3Request() {

	}
	public void showBanner3(int width, boolean isVisible, int height) {

	}
	public void hiddenBanner3() {
	}

	/**
	 * The readiness defaults for banner3, collapsible banner, custom video, exploratory and insert
	 * video all return false. A subclass that supports one of these must override its check.
	 */
	public boolean isBanner3Ready() {
		return false;
	}
	//收起banner
	public void initCollaspBanner(AdPlatformConfig adPlatformConfig, Context context, BannerListener2 listener, ViewGroup container) {

	}

	public void setCollaspBannerShowListener(CollaspBannerShowListener collaspBannerShowListener) {

	}

	public void loadCollaspBanner(){

	}

	public void reportCollaspBannerRequest(){

	}

	public void showCollaspBanner(int width, boolean isVisible, int height) {

	}

	public void hiddenCollaspBanner() {

	}

	public boolean isCollaspBannerReady() {
		return false;
	}
	//插屏转激励
	public void showInterstitialToVideo(double realPrice) {
	}

	public  void intToVideoNewRequestVideoByPrice() {
	}
	//通用视频
	public void initCustomVideo(AdConfigS2S adPlatformConfig, Context context, VideoListener listener){

	}

	public void loadCustomVideo(){
	}
	public void showCustomVideo(){

	}
	public boolean isCustomVideoReady(){
		return false;
	}

	public void reportCustomVideoRequest(){
	}
	public void reportCustomVideoClick(){

	}
	public void reportCustomVideoBack(){
	}

	public  void initExploratoryInterstitial(List<AdPlatConfig> adPlatConfigs, Context context, InterstitialListener listener) {

	}

	public void loadExploratoryInterstitial(){

	}

	public void showExploratoryInterstitial(String scenes) {

	}

	public boolean isExploratoryInterstitialReady(String scenes) {
		return false;
	}
	//探索 视频
	public void initExploratoryVideo(List<AdConfigS2S> adPlatformConfig, Context context, VideoListener listener){

	}

	public void loadExploratoryVideo(){
	}
	public void showExploratoryVideo(String scenes){

	}

	public boolean isExploratoryVideoReady(){
		return false;
	}

	public void reportExploratoryVideoRequest(){
	}
	public void reportExploratoryVideoClick(){

	}
	public void reportExploratoryVideoBack(){
	}
	//插屏转视频
	public void initInsertVideo(AdConfigS2S adPlatformConfig, Context context, VideoListener listener){

	}

	public void loadInsertVideo(){
	}
	public void showInsertVideo(){

	}
	public boolean isInsertVideoReady(){
		return false;
	};

	/**
	 * Returns a boxed Double of 0.0. A controller without price data therefore always reports zero
	 * and never wins a price comparison against a positive bid.
	 */
	public  Double getBestInterstitial1Price(){
		return 0.0;
	}

	public Double getClusterBestVideo1Price(){
		return 0.0;
	};

	/**
	 * A no-op by default, so a cluster price pushed to a controller without price handling is
	 * discarded.
	 */
	public void updateVideoClusterPrice(double maxPrice){};


	public void reportInsertVideoRequest(){
	}
	public void reportInsertVideoClick(){

	}
	public void reportInsertVideoBack(){
	}

	public void reportVideoRequest(){
	}
	public void reportVideoClick(){

	}
	public void reportVideoBack(){
	}
	//带当前唯一标记的
	public void reportInsertVideoRequest(String uuid){
	}
	public void reportInsertVideoClick(String uuid){

	}
	public void reportInsertVideoBack(String uuid){
	}
	/**
	 * This uuid overload is separate from the no-argument showInsertVideo. Both are empty, so
	 * overriding one leaves the other doing nothing.
	 */
	public void showInsertVideo(String uuid){

	}
	public void reportVideoRequest(String uuid){
	}
	public void reportVideoClick(String uuid){

	}
	public void reportVideoBack(String uuid){
	}

	/**
	 * These hooks are separate from the abstract resume and pause methods. They take no context
	 * and do nothing unless overridden.
	 */
	public void StarActResume(){

	};
	public void StarActPause(){

	};
}
