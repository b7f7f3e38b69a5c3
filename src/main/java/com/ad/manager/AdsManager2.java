/*
 * Keeps one controller per ad slot (splash, hot splash, three banners, interstitials, videos, icon
 * and full-screen native) and routes each BaseAdController call to the matching controller. The
 * init methods create a controller and store it in its field. Most of them then start a load, but
 * only when the facade's isRequestAds allows the adz code and the controller is not already
 * requesting. Later load, show, ready and report calls reach only controllers that exist. For
 * interstitial, game-play interstitial, video and custom video, a request-rule value read from
 * AdsSdkFacade on every call picks between a cluster controller and a plain one, so the field in
 * use can switch if that value changes. The banners share one container view, and reSetConfig and
 * the lifecycle methods fan out to whichever controllers have been created.
 */
package com.ad.manager;

import adconfig.AdConfig2;
import adconfig.AdConfigS2S;
import adconfig.AdPlatConfig;
import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adconfig.BidPlatConfig;
import adconfig.IconConfig;
import adconfig.NativeOverConfig;
import adconfig.SplashConfig;

import adlistener.BannerListener2;
import adlistener.CollaspBannerShowListener;
import adlistener.IconListener;
import adlistener.InterstitialListener;
import adlistener.NativeOverListener;
import adlistener.SplashListener;
import adlistener.VideoListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.NotchScreenUtils;
import com.ads.adapters.AdPlatformAdapter;
import com.ads.controllers.BannerController;
import com.ads.controllers.BannerTwoController;
import com.ads.controllers.DAUNativeOverController;
import com.ads.controllers.ExploratoryInterstitialController;
import com.ads.controllers.ExploratoryVideoController;
import com.ads.controllers.HotSplashController;
import com.ads.controllers.IconController;
import com.ads.controllers.InterstitialClusterController;
import com.ads.controllers.InterstitialController;
import com.ads.controllers.SplashController;
import com.ads.controllers.VideoAdController;
import com.ads.controllers.VideoController;
import com.jh.sdk.AdsSdkFacade;
import com.jh.manager.BaseAdController;
import com.jh.utils.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 广告统一管理类
 */
public class AdsManager2 extends BaseAdController {

    /**
     * Replaced on every initSplash call that gets past the empty-config check; showSplash,
     * removeSplash and StarActPause/Resume act on whichever instance was stored last.
     */
    SplashController splashController;
    /**
     * Plain video controller, used by the video methods only while isVideoCluster() is false;
     * videoClusterController takes its place otherwise.
     */
    VideoAdController videoController;
    InterstitialController interstitialController;
    BannerController bannerController;
    /**
     * Two separate BannerTwoController instances, one for the collapsible banner and one for the
     * third banner, each with its own config and load state.
     */
    BannerTwoController collaspBannerController,banner3Controller;
    /**
     * Game-play interstitial pair: the plain controller is used while isGameInterCluster() is
     * false, and the cluster controller on the next line is used while it is true.
     */
    InterstitialController gamePlayInterController;
    InterstitialClusterController gamePlayInterClusterController;
    InterstitialClusterController interstitialClusterController;
    /**
     * Cluster video controller. Every video call picks it when the video rule is 777 or 666, and
     * getClusterBestVideo1Price, intToVideoNewRequestVideoByPrice and updateVideoClusterPrice only
     * ever touch this one.
     */
    VideoController videoClusterController;
    DAUNativeOverController nativeOverController;
    VideoAdController customVideoController;
    ExploratoryVideoController exploratoryVideoController;
    /**
     * Custom video pair: this cluster controller is used when isCustomVideoCluster() is true, and
     * customVideoController is used otherwise.
     */
    VideoController customVideoClusterController;
    IconController iconController;
    HotSplashController hotSplashController;
    ExploratoryInterstitialController exploratoryInterstitialController;
    VideoAdController insertVideoController;
    /**
     * Set by setCollaspBannerShowListener. showCollaspBanner notifies it directly when the
     * collapsible banner cannot be attached, and hands it to the controller when the banner is
     * shown.
     */
    private CollaspBannerShowListener collaspBannerShowListener;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private AdsManager2() {

    }

    /**
     * volatile makes the write inside the synchronized block visible to other threads, so a thread
     * on the unsynchronized fast path sees either null or a fully constructed manager.
     */
    private static volatile AdsManager2 instance = null;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating a manager. After
     * onDestroy clears the field, the next call builds a fresh manager whose controller fields are
     * all null.
     */
    public static BaseAdController getInstance() {
        if (instance == null) {
            synchronized (AdsManager2.class) {
                if (instance == null) {
                    instance = new AdsManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Calls initAdsSdk on each adapter key with its mapped string, in HashMap iteration order,
     * which has no defined sequence. An empty map does nothing, and a null map throws when
     * entrySet is read.
     */
    private void initApp(Application application, HashMap<AdPlatformAdapter, String> adapterStringHashMap) {
        for (HashMap.Entry<AdPlatformAdapter, String> entry : adapterStringHashMap.entrySet()) {
            entry.getKey().initAdsSdk(application, entry.getValue());
        }
    }
    /**
     * 初始化sdk(启动页时）
     */
    @Override
    public void initSplashSdk(Application application) {
        // Before the game screen, only adapters that report splashInitAdvance() are initialized,
        // using the ids from the splash config. Nothing happens if either the adapter table or the
        // splash config is null.
        AdConfig2 splashConfig = AdsSdkFacade.getInstance().getSplashConfig(2, 0);
        HashMap<Integer, AdPlatformAdapter> allApps = AdPlatformAdapter.getInstance().getAllApps();
        if (allApps != null && splashConfig != null) {
            List<AdzConfig> adPlatDistribConfigs = splashConfig.adPlatDistribConfigs;
            if (adPlatDistribConfigs != null) {
                for (AdzConfig adzConfig : adPlatDistribConfigs) {
                    int platId = adzConfig.platId;
                    // Platform ids above 10000 are cut down with integer division before the
                    // adapter lookup, for example 12345 becomes 123 and 10001 becomes 100. An id
                    // of exactly 10000 is looked up unchanged.
                    if (platId > 10000) {
                        platId = platId / 100;
                    }
                    // Ids with no entry in the adapter table are skipped. A present key mapped to
                    // null is caught by the next check.
                    if (allApps.containsKey(platId)) {
                        AdPlatformAdapter app = allApps.get(platId);
                        if (app != null) {
                            // Adapters that do not ask for early init are not touched here, even
                            // when the splash config lists them.
                            boolean initAdvance = app.splashInitAdvance();
                            if (initAdvance) {
                                app.initAdsSdk(application, adzConfig.adIdVals);
                            }
                        }
                    }
                }
            }
        }
        // Second pass over the bidding entries, with the same id reduction and the same early-init
        // filter. An adapter that appears in both lists has initAdsSdk called once for each
        // listing, with that listing's id values.
        if (allApps != null && splashConfig != null) {
            List<BidPlatConfig> bidPlatVirIds = splashConfig.bidPlatVirIds;
            if (bidPlatVirIds != null) {
                for (BidPlatConfig bidPlatConfig : bidPlatVirIds) {
                    int platId = bidPlatConfig.platformId;
                    if (platId > 10000) {
                        platId = platId / 100;
                    }
                    if (allApps.containsKey(platId)) {
                        AdPlatformAdapter app = allApps.get(platId);
                        if (app != null) {
                            boolean initAdvance = app.splashInitAdvance();
                            if (initAdvance) {
                                app.initAdsSdk(application, bidPlatConfig.adIdVals);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 初始化sdk
     */
    @Override
    public void initAdsSdk(Application application) {
        // With no network and requests set to stop, no adapter is initialized at all, not even the
        // fast ones.
        if (NetworkUtil.getInstance().isStopRequestWithNoNet()){
            return;
        }
        // The fast adapters are always initialized here. Whether the rest follow depends on the
        // online delay flag read next.
        HashMap<AdPlatformAdapter, String> adapterStringHashMap = AdPlatformAdapter.getInstance().getFastAppsMap();
        initApp(application,adapterStringHashMap);
        String configParams = OnlineConfig.getOnlineConfigParams("badplatform_initsdk_delay");
        // An empty or "0" flag means no delay, so the full adapter map is initialized now. Any
        // other value leaves it to loadAdsFirstinit.
        if (TextUtils.isEmpty(configParams) || "0".equals(configParams)){
            adapterStringHashMap = AdPlatformAdapter.getInstance().getAppsMap();
            initApp(application,adapterStringHashMap);
        }
    }


    /**
     * Called when the game is entered. It marks isEnterGame, which reSetConfig reads before
     * reloading the banner, and it runs any adapter init that initAdsSdk deferred.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        String configParams = OnlineConfig.getOnlineConfigParams("badplatform_initsdk_delay");
        // This condition is the exact opposite of the one in initAdsSdk, so for one flag value the
        // full adapter map is initialized by at most one of the two methods. For example, a flag
        // of "3" skips it there and does it here. This path initializes the full map even if
        // initAdsSdk returned early for lack of network.
        if (!TextUtils.isEmpty(configParams)){
            if (!"0".equals(configParams)){
                HashMap<AdPlatformAdapter, String> adapterStringHashMap2 = AdPlatformAdapter.getInstance().getAppsMap();
                initApp(UserAppHelper.getApplication(),adapterStringHashMap2);
            }
        }
    }

    /**
     * @param splashConfig      初始化开屏
     * @param activity
     * @param splashListener
     */
    @Override
    public void initSplash(ViewGroup splashContainer, SplashConfig splashConfig, Context activity, SplashListener splashListener) {

        // splashConfig must be non-null, since its list is read without a check.
        List<AdzConfig> adPlatDistribConfigs = splashConfig.adPlatDistribConfigs;
        // An empty or missing distribution list is reported through the listener as a failure,
        // with no controller created. If the listener is null, the method does not return and
        // builds the controller anyway.
        if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() == 0) {
            if (splashListener != null) {
                splashListener.onReceiveAdFailed("服务器没有配置 splash");
                return;
            }
        }
        // No once-only guard here, unlike the other init methods: each call replaces the previous
        // splash controller.
        splashController = new SplashController(splashContainer, splashConfig, activity, splashListener);
    }

    /**
     * @param splashConfig
     * @param activity
     * @param splashListener
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup splashContainer, SplashConfig splashConfig, Context activity, SplashListener splashListener) {

        // Only the first call creates and loads the hot splash. Later calls are ignored even if
        // they pass a different container, config or listener; reSetConfig is the way to change
        // its config.
        if (hotSplashController != null) {
            return;
        }
        hotSplashController = new HotSplashController(splashContainer, splashConfig, activity, splashListener);
        // Loading starts straight away, with no isRequestAds check, unlike most other slots.
        hotSplashController.load();
    }

    /**
     * True when the hot splash's loaded ad shows; false without a hot splash or a loaded ad.
     */
    @Override
    public boolean showHotSplash() {

        return hotSplashController != null && hotSplashController.show();
    }

    /**
     * @param interstitialConfig 初始化插屏
     * @param activity
     * @param interstitialListener
     */
    @Override
    public void initInterstitial(AdPlatConfig interstitialConfig, Context activity, InterstitialListener interstitialListener) {

        // The rule is read now, so the once-only guard checks only the field for the current mode.
        // If the rule changes between calls, a controller of the other kind can also be created.
        if (isInterCluster()) {
            if (interstitialClusterController != null) {
                // 已经初始化了
                return;
            }
            // A controller is created only when playinters is 0. For any other value the field
            // stays null, so a later call may try again, and show or load calls stay no-ops until
            // then.
            if (interstitialConfig.playinters == 0) {
                interstitialClusterController = new InterstitialClusterController(interstitialConfig, activity, interstitialListener);
                // The load is started only if the facade allows requests for this adz code and the
                // new controller is not already requesting. Otherwise loading waits for
                // loadInterstitial.
                if (AdsSdkFacade.getInstance().isRequestAds(interstitialConfig.adzCode) && !interstitialClusterController.isRequestAds()) {
                    interstitialClusterController.load();
                }
            }
        } else {

            if (interstitialController != null) {
                // 已经初始化了
                return;
            }
            if (interstitialConfig.playinters == 0) {
                interstitialController = new InterstitialController(interstitialConfig, activity, interstitialListener);
                if (AdsSdkFacade.getInstance().isRequestAds(interstitialConfig.adzCode) && !interstitialController.isRequestAds()) {
                    interstitialController.load();
                }
            }
        }
    }

    /**
     * @param interBanner3Config 初始化第三banner
     * @param activity
     * @param bannerBannerListener
     * @param bannerCantiner
     */
    @Override
    public void initBanner3(AdPlatformConfig interBanner3Config, Context activity, BannerListener2 bannerBannerListener, ViewGroup bannerCantiner) {
        // The shared banner container is set up before the once-only guard, so a repeat call still
        // creates the container if it is missing. Once a container exists, later containers passed
        // in are ignored.
        initBannerRootViewIfNeed(bannerCantiner);
        if (banner3Controller != null) {
            // 已经初始化了
            return;
        }
        // The third banner loads immediately when allowed. showBanner3 attaches its view only
        // after the view exists.
        banner3Controller = new BannerTwoController(interBanner3Config,activity,bannerBannerListener);
        if (AdsSdkFacade.getInstance().isRequestAds(interBanner3Config.adzCode) && !banner3Controller.isRequestAds()) {
            banner3Controller.load();
        }
    }
    /**
     * @param interCollaspBannerConfig
     * @param activity
     * @param bannerBannerListener
     * @param bannerCantiner
     */
    @Override
    public void initCollaspBanner(AdPlatformConfig interCollaspBannerConfig, Context activity, BannerListener2 bannerBannerListener, ViewGroup bannerCantiner) {
        // The collapsible banner follows the same order as the third banner: set up the container,
        // apply the once-only guard, create the controller, then do a gated load.
        initBannerRootViewIfNeed(bannerCantiner);
        if (collaspBannerController != null) {
            // 已经初始化了
            return;
        }

        collaspBannerController = new BannerTwoController(interCollaspBannerConfig,activity,bannerBannerListener);
        if (AdsSdkFacade.getInstance().isRequestAds(interCollaspBannerConfig.adzCode) && !collaspBannerController.isRequestAds()) {
            collaspBannerController.load();
        }

    }
    /**
     * @param bConfig 初始化banner
     * @param activity
     * @param bannerListener
     * @param bannerCantiner
     */
    @Override
    public void initBanner(AdPlatformConfig bConfig, Context activity, BannerListener2 bannerListener, ViewGroup bannerCantiner) {

        // The main banner is created but not loaded here. Loading comes from loadBanner, or from
        // reSetConfig once isEnterGame is set.
        initBannerRootViewIfNeed(bannerCantiner);
        if (bannerController != null) {
            // 已经初始化了
            return;
        }
        bannerController = new BannerController(bConfig, activity, bannerListener);

        // The status-bar height is recorded only on a notched screen in portrait. Otherwise
        // mStatusBarHeight keeps its previous value, 0 at first, and top-aligned banners get no
        // top margin.
        Configuration cf = activity.getResources().getConfiguration();
        if (NotchScreenUtils.getInstance(activity).hasNotch && cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStatusBarHeight = OnlineConfig.getStatusBarHeight(activity);
        }
    }


    /**
     * @param vConfig 初始化视频
     * @param activity
     * @param videoListener
     */
    @Override
    public void initVideo(AdConfigS2S vConfig, Context activity, VideoListener videoListener) {

        // Cluster or plain is decided by the video rule at this moment. Each branch guards only
        // its own field, and the show, ready, load and report methods re-read the same rule to
        // find the controller again.
        if (isVideoCluster()) {
            if (videoClusterController != null) {
                // 已经初始化了
                return;
            }

            // VideoController serves the cluster mode, while the else branch uses
            // VideoAdController for the plain mode.
            videoClusterController = new VideoController(vConfig, activity, videoListener);

            if (AdsSdkFacade.getInstance().isRequestAds(vConfig.adzCode) && !videoClusterController.isRequestAds()) {
                videoClusterController.load();
            }

        } else {

            if (videoController != null) {
                // 已经初始化了
                return;
            }

            videoController = new VideoAdController(vConfig, activity, videoListener);

            if (AdsSdkFacade.getInstance().isRequestAds(vConfig.adzCode) && !videoController.isRequestAds()) {
                videoController.load();
            }
        }
    }
    /**
     * @param icConfig 初始化自渲染广告
     * @param activity
     * @param videoListener
     */
    @Override
    public void initIcon(IconConfig icConfig,  Context activity, IconListener videoListener) {
        // Icon ads have a single controller with no cluster variant. Its gated first load follows
        // the usual pattern, keyed on the icon config's adz code.
        if (iconController != null) {
            // 已经初始化了
            return;
        }
        iconController = new IconController(icConfig, activity, videoListener);
        if (AdsSdkFacade.getInstance().isRequestAds(icConfig.adzCode) && !iconController.isRequestAds()) {
            iconController.load();
        }
    }

    /**
     * @param nativeOverConfig 初始化全屏原生
     * @param activity
     * @param nativeOverListener
     */
    @Override
    public void initNativeOver(NativeOverConfig nativeOverConfig,  Context activity, NativeOverListener nativeOverListener) {
        // Full-screen native ads likewise have one controller and one gated first load. The
        // listener parameter is forwarded unchanged.
        if (nativeOverController != null) {
            // 已经初始化了
            return;
        }
        nativeOverController = new DAUNativeOverController(nativeOverConfig, activity, nativeOverListener);
        if (AdsSdkFacade.getInstance().isRequestAds(nativeOverConfig.adzCode) && !nativeOverController.isRequestAds()) {
            nativeOverController.load();
        }
    }

    /**
     * @param plInterConfig 初始化关卡插屏广告
     * @param activity
     * @param interstitialListener
     */
    @Override
    public void initGamePlayInterstitial(AdPlatConfig plInterConfig, Context activity, InterstitialListener interstitialListener) {
        // The game-play interstitial is chosen by its own rule, read from getGameInterReqOpzRule,
        // and does not depend on the regular interstitial's rule.
        if (isGameInterCluster()) {
            if (gamePlayInterClusterController != null) {
                // 已经初始化了
                return;
            }

            // A controller is created only when playinters is 3. For any other value the field
            // stays null and a later call can create it.
            if (plInterConfig.playinters == 3) {
                gamePlayInterClusterController = new InterstitialClusterController(plInterConfig, activity, interstitialListener);
                if (AdsSdkFacade.getInstance().isRequestAds(plInterConfig.adzCode) && !gamePlayInterClusterController.isRequestAds()) {
                    gamePlayInterClusterController.load();
                }
            }

        } else {

            if (gamePlayInterController != null) {
                // 已经初始化了
                return;
            }
            if (plInterConfig.playinters == 3) {
                gamePlayInterController = new InterstitialController(plInterConfig, activity, interstitialListener);
                if (AdsSdkFacade.getInstance().isRequestAds(plInterConfig.adzCode) && !gamePlayInterController.isRequestAds()) {
                    gamePlayInterController.load();
                }
            }
        }
    }

    /**
     * @param exploratoryInterstitialConfig 初始化探索插屏
     * @param activity
     * @param exploratoryInterstitialListener
     */
    @Override
    public void initExploratoryInterstitial(List<AdPlatConfig> exploratoryInterstitialConfig,  Context activity, InterstitialListener exploratoryInterstitialListener) {
        // The list of configs goes whole to one controller, and the request check uses the fixed
        // code "INTERSTITAL8" because no single adz code is available from the list.
        if (exploratoryInterstitialController != null) {
            // 已经初始化了
            return;
        }
        exploratoryInterstitialController = new ExploratoryInterstitialController(exploratoryInterstitialConfig, activity, exploratoryInterstitialListener);
        if (AdsSdkFacade.getInstance().isRequestAds("INTERSTITAL8") && !exploratoryInterstitialController.isRequestAds()) {
            exploratoryInterstitialController.load();
        }
    }

    /**
     * @param exploratoryVideoConfig 初始化探索视频
     * @param activity
     * @param exploratoryVideoListener
     */
    @Override
    public void initExploratoryVideo(List<AdConfigS2S> exploratoryVideoConfig,  Context activity, VideoListener exploratoryVideoListener) {
        // As with the exploratory interstitial, the list becomes one controller and the load gate
        // uses the fixed code "VIDEO8".
        if (exploratoryVideoController != null) {
            // 已经初始化了
            return;
        }
        exploratoryVideoController = new ExploratoryVideoController(exploratoryVideoConfig, activity, exploratoryVideoListener);
        if (AdsSdkFacade.getInstance().isRequestAds("VIDEO8") && !exploratoryVideoController.isRequestAds()) {
            exploratoryVideoController.load();
        }
    }

    /**
     * @param vConfig 初始化视频
     * @param activity
     * @param videoListener
     */
    @Override
    public void initCustomVideo(AdConfigS2S vConfig, Context activity, VideoListener videoListener) {

        // Custom video picks cluster or plain from getCustomVideoReqOpRule, and only the value 777
        // selects the cluster controller.
        if (isCustomVideoCluster()) {
            if (customVideoClusterController != null) {
                // 已经初始化了
                return;
            }

            customVideoClusterController = new VideoController(vConfig, activity, videoListener);

            if (AdsSdkFacade.getInstance().isRequestAds(vConfig.adzCode) && !customVideoClusterController.isRequestAds()) {
               customVideoClusterController.load();
            }

        } else {

            if (customVideoController != null) {
                // 已经初始化了
                return;
            }

            customVideoController = new VideoAdController(vConfig, activity, videoListener);

            if (AdsSdkFacade.getInstance().isRequestAds(vConfig.adzCode) && !customVideoController.isRequestAds()) {
                customVideoController.load();
            }
        }
    }

    /**
     * @param vConfig 初始化插播视频
     * @param activity
     * @param videoListener
     */
    @Override
    public void initInsertVideo(AdConfigS2S vConfig, Context activity, VideoListener videoListener) {
        // Insert video has a single VideoAdController and no cluster variant. Its first load is
        // gated like the others.
        if (insertVideoController != null) {
            // 已经初始化了
            return;
        }

        insertVideoController = new VideoAdController(vConfig, activity, videoListener);

        if (AdsSdkFacade.getInstance().isRequestAds(vConfig.adzCode) && !insertVideoController.isRequestAds()) {
            insertVideoController.load();
        }
    }

    /**
     * banner 条展示
     *
     * @param bannerPos        1=底部 2=顶部
     * @param isTest
     * @param bannerBottomDist bottomMargin>10000底部间距也加了10000
     */
    @Override
    public void showBanner(int bannerPos, boolean isTest, int bannerBottomDist) {
        // Bottom distances above bannerTopYLimit carry an offset of 10000, which is taken off
        // here, for example 10150 gives a 150px margin. Any value up to and including 10000 gives
        // a margin of 0.
        int bottom = 0;
        if (bannerBottomDist>bannerTopYLimit){
            bottom = bannerBottomDist-bannerTopYLimit;
        }
        // The margin is worked out before this null check, but it is only used when a banner
        // controller exists.
        if (bannerController == null) {
            return;
        }

        // Emptying the shared container removes every other banner's view, so only one banner sits
        // in it at a time.
        clearBannerRootView();
        // The ad view is also detached from whatever parent it still has, because Android's
        // addView throws if the child already has a parent.
        clearBannerAdView(bannerController.getAdView());

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Position 1 gets the computed bottom margin and position 2 gets the status-bar height as
        // a top margin. Any other value gets no margin.
        if (bannerPos == 1) {
            // 1=底部 2=顶部
            adParams.setMargins(0, 0, 0, bottom);

        } else if (bannerPos == 2) {
            adParams.setMargins(0, mStatusBarHeight, 0, 0);
        }
        // Only position 2 aligns to the top. Every other value, 1 included, aligns to the bottom.
        adParams.addRule(bannerPos == 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // The controller is told to show before its view is attached. If no container exists, the
        // show still runs but the view is never added.
        bannerController.show(isTest);

        if (mBannerCantiner != null)
            mBannerCantiner.addView(bannerController.getAdView(), adParams);
    }
    /**
     * banner3 条展示
     */
    @Override
    public void showBanner3(int bannerPos, boolean isTest, int bottomDist) {
        // Returns without touching the container when no third banner was initialized, so any
        // banner already shown stays in place.
        if (banner3Controller == null) {
            return;
        }
        clearBannerRootView();
        clearBannerAdView(banner3Controller.getAdView());
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Only the last decimal digit picks the position, for example 21 gives 1 (bottom) and 12
        // gives 2 (top). bottomDist is used as given, with no 10000 offset removed, unlike
        // showBanner.
        int realP = bannerPos%10;
        if (realP == 1) {
            // 1=底部 2=顶部
            adParams.setMargins(0, 0, 0, bottomDist);
        } else if (realP == 2) {
            adParams.setMargins(0, mStatusBarHeight, 0, 0);
        }
        adParams.addRule(realP == 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        // The view is attached only when both the container and the ad view exist. show() is
        // called after the attach.
        if (mBannerCantiner != null && banner3Controller.getAdView() != null)
            mBannerCantiner.addView(banner3Controller.getAdView(), adParams);

        if (banner3Controller != null){
            banner3Controller.show();

        }
    }

    /**
     * 自动收起banner
     */
    @Override
    public void showCollaspBanner(int bannerPos, boolean isNeedShowCollaspBanner, int bottomDist) {
        // With no collapsible banner, the listener is told right away, so a caller waiting for the
        // result is not left hanging.
        if (collaspBannerController == null) {
            if (null!=collaspBannerShowListener){
                collaspBannerShowListener.onCollaspBannerResult();
            }
            return;
        }
        clearBannerRootView();
        clearBannerAdView(collaspBannerController.getAdView());
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Position handling is the same as in showBanner3: the last decimal digit, a raw bottom
        // margin, and top alignment only for 2.
        int realP = bannerPos%10;
        if (realP == 1) {
            // 1=底部 2=顶部
            adParams.setMargins(0, 0, 0, bottomDist);
        } else if (realP == 2) {
            adParams.setMargins(0, mStatusBarHeight, 0, 0);
        }
        adParams.addRule(realP == 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        // If the view cannot be attached, the listener is notified, but the method carries on and
        // still calls show() on the controller.
        if (mBannerCantiner != null && collaspBannerController.getAdView() != null)
            mBannerCantiner.addView(collaspBannerController.getAdView(), adParams);
        else{
            if (null!=collaspBannerShowListener){
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }


        if (collaspBannerController != null){
            // The listener is passed to the controller on each show, after show() has been called,
            // and only if one has been set.
            collaspBannerController.show();
            if (collaspBannerShowListener!=null){
                collaspBannerController.setCollaspBannerShowListener(collaspBannerShowListener);
            }

        }else{
            if (null!=collaspBannerShowListener){
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }
    }

    @Override
    public void setCollaspBannerShowListener(CollaspBannerShowListener collaspBannerShowListener) {
        // Replaces any earlier listener. Passing null stops showCollaspBanner from notifying
        // anyone, and stops it handing a listener to the controller.
        this.collaspBannerShowListener = collaspBannerShowListener;
    }

    @Override
    public void hiddenBanner() {

        // The main banner is closed, while the third and collapsible banners below are only hidden
        // with hideBanner.
        if (null != bannerController) {
            bannerController.close();
        }
    }


    @Override
    public void hiddenBanner3() {

        if (null != banner3Controller) {
            banner3Controller.hideBanner();
        }
    }


    @Override
    public void hiddenCollaspBanner() {

        if (null != collaspBannerController) {
            collaspBannerController.hideBanner();
        }
    }






    /**
     * Shows whichever interstitial matches the current rule. If that controller was never created,
     * for example because the mode changed after init, nothing is shown.
     */
    @Override
    public void showInterstitial(String route) {
        if (isInterCluster()) {
            if (null != interstitialClusterController) {
                interstitialClusterController.show();
            }
        } else {
            if (null != interstitialController) {
                interstitialController.show();
            }
        }

    }
    /**
     * Forwards the price to the interstitial chosen by the current rule. Nothing happens when that
     * controller does not exist.
     */
    @Override
    public void showInterstitialToVideo(double adPrice) {
        if (isInterCluster()) {
            if (null != interstitialClusterController) {
                interstitialClusterController.showInterstitialToVideo(adPrice);
            }
        } else {
            if (null != interstitialController) {
                interstitialController.showInterstitialToVideo(adPrice);
            }
        }

    }
    /**
     * False until the third banner has been initialized. After that, the answer is the
     * controller's own isLoaded.
     */
    @Override
    public boolean isBanner3Ready() {

        if (banner3Controller != null) {
            return banner3Controller.isLoaded();
        }
        return false;
    }
    @Override
    public boolean isCollaspBannerReady() {

        if (collaspBannerController != null) {
            return collaspBannerController.isLoaded();
        }
        return false;
    }
    /**
     * Shows the video chosen by the current rule, or does nothing when that controller is missing.
     */
    @Override
    public void showVideo(String route) {
        if (isVideoCluster()) {
            if (null != videoClusterController) {
                videoClusterController.show();
            }
        } else {
            if (null != videoController) {
                videoController.show();
            }
        }

    }
    /**
     * Falls through to false when the controller for the current mode is missing, even if the
     * other mode's controller holds a loaded ad.
     */
    @Override
    public boolean isGamePlayInterstitialReady(String route) {
        if (isGameInterCluster()) {
            if (gamePlayInterClusterController != null) {
                return gamePlayInterClusterController.isLoaded();
            }
        } else {
            if (gamePlayInterController != null) {
                return gamePlayInterController.isLoaded();
            }
        }

        return false;
    }
    @Override
    public void showGamePlayInterstitial(String route) {
        if (isGameInterCluster()) {
            if (null != gamePlayInterClusterController) {
                gamePlayInterClusterController.show();
            }
        } else {
            if (null != gamePlayInterController) {
                gamePlayInterController.show();
            }
        }

    }
    /**
     * Same mode-based lookup as the other ready checks, using the custom video rule.
     */
    @Override
    public boolean isCustomVideoReady() {
        if (isCustomVideoCluster()) {
            if (customVideoClusterController != null) {
                return customVideoClusterController.isLoaded();
            }
        } else {
            if (customVideoController != null) {
                return customVideoController.isLoaded();
            }
        }

        return false;
    }
    @Override
    public void showCustomVideo() {
        if (isCustomVideoCluster()) {
            if (null != customVideoClusterController) {
                customVideoClusterController.show();
            }
        } else {
            if (null != customVideoController) {
                customVideoController.show();
            }
        }

    }
    /**
     * The exploratory slots have no mode switch. Readiness and show go straight to their single
     * controller.
     */
    @Override
    public boolean isExploratoryInterstitialReady(String route) {
        if (exploratoryInterstitialController != null) {
            return exploratoryInterstitialController.isLoaded();
        }
        return false;
    }
    @Override
    public void showExploratoryInterstitial(String route) {
        if (null != exploratoryInterstitialController) {
            exploratoryInterstitialController.show();
        }

    }
    @Override
    public boolean isExploratoryVideoReady() {
        if (exploratoryVideoController != null) {
            return exploratoryVideoController.isLoaded();
        }
        return false;
    }
    @Override
    public void showExploratoryVideo(String route) {
        if (null != exploratoryVideoController) {
            exploratoryVideoController.show();
        }
    }
    /**
     * The three native-over calls each pass straight to the controller and do nothing before
     * initNativeOver has created it.
     */
    @Override
    public void showNativeOverAds() {

        if (null != nativeOverController) {
            nativeOverController.show();
        }
    }
    @Override
    public void stopNativeOverAds() {

        if (null != nativeOverController) {
            nativeOverController.stopNativeOverAds();
        }
    }
    @Override
    public void playNativeOverAds() {

        if (null != nativeOverController) {
            nativeOverController.playNativeOverAds();
        }
    }

    @Override
    public void showIconAds() {
        if (null != iconController) {
            iconController.show();
        }
    }
    @Override
    public void showInsertVideo() {
        if (null != insertVideoController) {
            insertVideoController.show();
        }
    }
    /**
     * Returns the best cached price of the interstitial for the current mode, or 0.0 if that
     * controller does not exist.
     */
    @Override
    public Double getBestInterstitial1Price() {
        if (isInterCluster()) {
            return (interstitialClusterController != null) ? interstitialClusterController.getBestCachePrice() : 0.0;
        } else {
            return (interstitialController != null) ? interstitialController.getBestCachePrice() : 0.0;
        }
    }
    /**
     * Only the cluster video reports a price here. In plain mode the result is always 0.0,
     * whatever videoController holds.
     */
    @Override
    public Double getClusterBestVideo1Price() {
        if (isVideoCluster()) {
            return (videoClusterController != null) ? videoClusterController.getBestCachePrice() : 0.0;
        } else {
            return 0.0;
        }
    }
    /**
     * Does nothing unless the video rule currently selects cluster mode.
     */
    @Override
    public void intToVideoNewRequestVideoByPrice() {
        if (isVideoCluster()) {
            if (null != videoClusterController) {
                videoClusterController.intToVideoNewRequestVideoByPrice();
            }
        }
    }
    /**
     * In cluster mode the given ecpm is stored through saveExploratoryPrice. In plain mode the
     * call is dropped.
     */
    @Override
    public void updateVideoClusterPrice(double ecpm) {
        if (isVideoCluster()) {
            if (null != videoClusterController) {
                videoClusterController.saveExploratoryPrice(ecpm);
            }
        }
    }

    /**
     * Picks by the current interstitial rule. A missing controller gives false.
     */
    @Override
    public boolean isInterstitialReady(String route) {
        if (isInterCluster()) {
            if (interstitialClusterController != null) {
                return interstitialClusterController.isLoaded();
            }
        } else {
            if (interstitialController != null) {
                return interstitialController.isLoaded();
            }
        }

        return false;
    }

    @Override
    public boolean isVideoReady() {
        if (isVideoCluster()) {
            if (videoClusterController != null) {
                return videoClusterController.isLoaded();
            }
        } else {
            if (videoController != null) {
                return videoController.isLoaded();
            }
        }

        return false;
    }

    @Override
    public boolean isInsertVideoReady() {
        if (insertVideoController != null) {
            return insertVideoController.isLoaded();
        }

        return false;
    }

    @Override
    public boolean isIconReady() {
        if (iconController != null) {
            return iconController.isLoaded();
        }

        return false;
    }

    /**
     * The load methods call load() directly with no isRequestAds check, unlike the first load in
     * the init methods, and do nothing before init.
     */
    @Override
    public void loadBanner3() {

        if (banner3Controller != null) {
            banner3Controller.load();
        }
    }

    @Override
    public void loadCollaspBanner(){

        if (collaspBannerController != null) {
            collaspBannerController.load();
        }
    }
    @Override
    public void loadBanner() {
        if (bannerController != null) {
            bannerController.load();
        }
    }

    /**
     * Loads only the interstitial for the current mode. The other mode's controller, if one
     * exists, is left alone.
     */
    @Override
    public void loadInterstitial() {
        if (isInterCluster()) {
            if (null != interstitialClusterController) {
                interstitialClusterController.load();
            }
        } else {
            if (null != interstitialController) {
                interstitialController.load();
            }
        }
    }

    @Override
    public void loadVideo() {

        if (isVideoCluster()) {
            if (null != videoClusterController) {
                videoClusterController.load();
            }
        } else {
            if (null != videoController) {
                videoController.load();
            }
        }
    }

    @Override
    public void loadInsertVideo() {

        if (null != insertVideoController) {
            insertVideoController.load();
        }
    }

    @Override
    public void loadIconAds() {

        if (null != iconController) {
            iconController.load();
        }
    }

    @Override
    public void loadCustomVideo() {
        if (isCustomVideoCluster()) {
            if (null != customVideoClusterController) {
                customVideoClusterController.load();
            }
        } else {
            if (null != customVideoController) {
                customVideoController.load();
            }
        }
    }

    @Override
    public void loadGamePlayInterstitial() {
        if (isGameInterCluster()) {
            if (null != gamePlayInterClusterController) {
                gamePlayInterClusterController.load();
            }
        } else {
            if (null != gamePlayInterController) {
                gamePlayInterController.load();
            }
        }

    }

    @Override
    public void loadExploratoryVideo() {
        if (null != exploratoryVideoController) {
            exploratoryVideoController.load();
        }
    }

    @Override
    public void loadExploratoryInterstitial() {
        if (null != exploratoryInterstitialController) {
            exploratoryInterstitialController.load();
        }
    }

    @Override
    public void loadNativeOverAds() {
        if (null != nativeOverController) {
            nativeOverController.load();
        }
    }


    /**
     * Shows the most recently created splash controller, if any.
     */
    @Override
    public void showSplash() {
        if (null != splashController) {
            this.splashController.show();
        }
    }

    /**
     * Removes both the cold and the hot splash when present. The context argument is not passed
     * on.
     */
    @Override
    public void removeSplash(Context ctx) {
        if (null != splashController) {
            this.splashController.remove();
        }
        if (null != hotSplashController) {
            this.hotSplashController.remove();
        }
    }

    /** The game screen is gone: its controllers go with it, and the next screen gets new ones. */
    @Override
    public void onDestroy() {
        // Only the static reference is cleared; any holder of the old manager still reaches its
        // controllers. The next getInstance creates a new manager with empty fields, so each slot
        // has to be initialized again.
        instance = null;
    }

    /**
     * Forwards back presses to the main banner and to each interstitial and video controller, plus
     * the icon controller. Splash, hot splash, the other two banners, insert video and native-over
     * are not told, and the method always returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (null != bannerController) {
            this.bannerController.onBackPressed();
        }

        if (null != interstitialController) {
            this.interstitialController.onBackPressed();
        }
        if (null != interstitialClusterController) {
            this.interstitialClusterController.onBackPressed();
        }
        if (null != gamePlayInterController) {
            this.gamePlayInterController.onBackPressed();
        }
        if (null != exploratoryInterstitialController) {
            this.exploratoryInterstitialController.onBackPressed();
        }
        if (null != gamePlayInterClusterController) {
            this.gamePlayInterClusterController.onBackPressed();
        }
        if (null != videoController) {
            this.videoController.onBackPressed();
        }
        if (null != videoClusterController) {
            this.videoClusterController.onBackPressed();
        }
        if (null != customVideoController) {
            this.customVideoController.onBackPressed();
        }
        if (null != customVideoClusterController) {
            this.customVideoClusterController.onBackPressed();
        }
        if (null != iconController) {
            this.iconController.onBackPressed();
        }
        if (null != exploratoryVideoController) {
            this.exploratoryVideoController.onBackPressed();
        }
        return false;
    }


    /**
     * Only the cold splash is paused and resumed here; the hot splash is not reached by these two
     * calls.
     */
    @Override
    public void StarActPause() {
        if (null != splashController) {
            this.splashController.pause();
        }
    }

    @Override
    public void StarActResume() {
        if (null != splashController) {
            this.splashController.resume();
        }
    }

    /**
     * For each controller that exists, fetches its current config from the facade and passes it
     * on, or passes a placeholder built from just a type number and an adz code. The map argument
     * is not read.
     */
    @Override
    public void reSetConfig(Map<String, AdConfig2> currentConfigs) {

        if (null != bannerController) {

            AdPlatformConfig bconf = AdsSdkFacade.getInstance().getBannerConfig(0,0);
            // The main banner keeps running only with an in-house config (adzUnionType 0), and it
            // reloads only after the game has been entered. Any other config, null included,
            // closes the banner.
            if (bconf != null && bconf.adzUnionType == 0) {
                bannerController.reSetConfig(bconf);
                if (isEnterGame) {
                    bannerController.load();
                }
            } else {
                bannerController.close();
            }
        }
        if (null != collaspBannerController) {
            AdPlatformConfig bconf = AdsSdkFacade.getInstance().getBannerConfig(0,1);
            if(bconf == null){
                // The collapsible and third banners fall back to a placeholder only when no config
                // is returned. A config that is not in-house is passed on as it is.
                bconf = new AdPlatformConfig(0,"BANNER2");
            }
            collaspBannerController.reSetConfig(bconf);
        }
        if (null != banner3Controller){
            AdPlatformConfig bconf = AdsSdkFacade.getInstance().getBannerConfig(0,2);
            if(bconf == null){
                bconf = new AdPlatformConfig(0,"BANNER3");
            }
            banner3Controller.reSetConfig(bconf);
        }
        if (null != interstitialController) {

            AdConfig2 interconf = AdsSdkFacade.getInstance().getIntersConfig(1,0);
            AdConfig2 interConfig;
            // The plain interstitial gets the real config only when it is in-house, its rule is
            // not 777 and interstitial exploration has not begun. For example, an in-house config
            // with rule 777 makes this slot take AdPlatConfig(1, "INTERSTITAL").
            if (!isInHouseConfig(interconf) || interconf.reqOpzRule==777 || AdsSdkFacade.getInstance().isBeginIntExploratory()) {
                interConfig = new AdPlatConfig(1, "INTERSTITAL");
            } else {
                interConfig = interconf;
            }
            interstitialController.reSetConfig(interConfig);

        }
        if (null != interstitialClusterController) {
            AdConfig2 interconf = AdsSdkFacade.getInstance().getIntersConfig(1,0);
            AdConfig2 interConfig;
            // This is the reverse of the plain case: the cluster interstitial takes the real
            // config only when it is in-house with rule 777. The plain and cluster slots never
            // both receive the real config from the same fetch.
            if (!isInHouseConfig(interconf) || interconf.reqOpzRule!=777) {
                interConfig = new AdPlatConfig(1, "INTERSTITAL");
            } else {
                interConfig = interconf;
            }
            interstitialClusterController.reSetConfig(interConfig);
        }
        if (null != gamePlayInterController) {
            AdConfig2 interconf = AdsSdkFacade.getInstance().getIntersConfig(1,3);
            AdConfig2 interConfig;
            // The game-play pair splits on rule 777 in the same way, with no exploration check,
            // and both use "INTERSTITAL5" for the placeholder.
            if (!isInHouseConfig(interconf) || interconf.reqOpzRule==777) {
                interConfig = new AdPlatConfig(1, "INTERSTITAL5");
            } else {
                interConfig = interconf;
            }
            gamePlayInterController.reSetConfig(interConfig);
        }
        if (null != gamePlayInterClusterController) {

            AdConfig2 interconf = AdsSdkFacade.getInstance().getIntersConfig(1,3);
            AdConfig2 interConfig;
            if (!isInHouseConfig(interconf) || interconf.reqOpzRule!=777) {
                interConfig = new AdPlatConfig(1, "INTERSTITAL5");
            } else {
                interConfig = interconf;
            }
            gamePlayInterClusterController.reSetConfig(interConfig);

        }
        if (null != iconController) {
            // Icon and native-over use the fetched config whenever it is non-null, whatever its
            // union type, and only build a placeholder for null.
            IconConfig tconf = AdsSdkFacade.getInstance().getIconConfig(7);
            if(tconf == null){
                tconf = new IconConfig(7, "ICON");
            }
            iconController.reSetConfig(tconf);
        }
        if (null != nativeOverController) {
            NativeOverConfig nconf = AdsSdkFacade.getInstance().getNativeOverConfig(3);
            if(nconf == null){
                nconf = new NativeOverConfig(3, "NATIVE_OVER");
            }
            nativeOverController.reSetConfig(nconf);
        }
        if (null != videoController) {
            AdConfig2 vconf = AdsSdkFacade.getInstance().getVideoConfig(4,0);
            AdConfig2 videoConfig;
            // The plain video treats both 777 and 666 as cluster rules and also yields to video
            // exploration. The cluster branch below takes the real config only when it is in-house
            // with rule 777 or 666.
            if (!isInHouseConfig(vconf) || vconf.reqOpzRule==777 || vconf.reqOpzRule==666 || AdsSdkFacade.getInstance().isBeginVideoExploratory()) {
                videoConfig = new AdConfigS2S(4, "VIDEO");
            } else {
                videoConfig = vconf;
            }
            videoController.reSetConfig(videoConfig);
        }

        if (null != videoClusterController) {

            AdConfig2 vconf = AdsSdkFacade.getInstance().getVideoConfig(4,0);
            AdConfig2 videoConfig;
            if (!isInHouseConfig(vconf) || (vconf.reqOpzRule!=777 && vconf.reqOpzRule!=666)) {
                videoConfig = new AdConfigS2S(4, "VIDEO");
            } else {
                videoConfig = vconf;
            }
            videoClusterController.reSetConfig(videoConfig);
        }
        if (null != insertVideoController) {
            // Insert video takes any non-null config as it is, and builds "VIDEO2" only when none
            // is returned.
            AdConfigS2S vconf = AdsSdkFacade.getInstance().getVideoConfig(4,1);
            if(vconf == null){
                vconf = new AdConfigS2S(4, "VIDEO2");
            }
            insertVideoController.reSetConfig(vconf);
        }
        if (null != customVideoController) {
            AdConfig2 vconf = AdsSdkFacade.getInstance().getVideoConfig(4,2);
            AdConfig2 videoConfig;
            // The custom video pair splits only on 777. Rule 666 counts as plain mode for this
            // slot.
            if (!isInHouseConfig(vconf) || vconf.reqOpzRule==777) {
                videoConfig = new AdConfigS2S(4, "VIDEO3");
            } else {
                videoConfig = vconf;
            }
            customVideoController.reSetConfig(videoConfig);
        }
        if (null != customVideoClusterController) {

            AdConfig2 vconf = AdsSdkFacade.getInstance().getVideoConfig(4,2);
            AdConfig2 videoConfig;
            if (!isInHouseConfig(vconf) || vconf.reqOpzRule!=777) {
                videoConfig = new AdConfigS2S(4, "VIDEO3");
            } else {
                videoConfig = vconf;
            }
            customVideoClusterController.reSetConfig(videoConfig);
        }
        if (null != hotSplashController) {

            // The hot splash gets the fetched config, or a "SPLASH2" placeholder when none is
            // returned.
            SplashConfig sconf = AdsSdkFacade.getInstance().getSplashConfig(2,1);
            SplashConfig sConfig;
            if(sconf == null){
                sConfig = new SplashConfig(2, "SPLASH2", 1);
            }else{
                sConfig =  sconf;
            }
            hotSplashController.reSetConfig(sConfig);
        }
        if (null != exploratoryInterstitialController) {

            List<AdPlatConfig> adzConfigs = null;
            // While exploration has not begun, a null list is passed, so the exploratory
            // controllers receive no configs.
            if (AdsSdkFacade.getInstance().isBeginIntExploratory()) {
                adzConfigs = AdsSdkFacade.getInstance().getExploratoryIntersConfig();
            }
            exploratoryInterstitialController.reSetExploratoryAdzConfigs(adzConfigs);
        }
        if (null != exploratoryVideoController) {

            List<AdConfigS2S> adzConfigs = null;
            if (AdsSdkFacade.getInstance().isBeginVideoExploratory()) {
                adzConfigs = AdsSdkFacade.getInstance().getExploratoryVideosConfig();
            }
            exploratoryVideoController.reSetExploratoryAdzConfigs(adzConfigs);
        }
    }
    
    /**
     * Resumes the main banner, the interstitial and video controllers of both modes, and
     * native-over. Splash, icon, insert video and the other two banners are not resumed here.
     */
    @Override
    public void resume(Context activity) {

        if (null != bannerController) {
            this.bannerController.resume();
        }

        if (null != interstitialController) {
            this.interstitialController.resume();
        }

        if (null != interstitialClusterController) {
            this.interstitialClusterController.resume();
        }

        if (null != gamePlayInterController) {
            this.gamePlayInterController.resume();
        }

        if (null != exploratoryInterstitialController) {
            this.exploratoryInterstitialController.resume();
        }

        if (null != gamePlayInterClusterController) {
            this.gamePlayInterClusterController.resume();
        }

        if (null != videoClusterController) {
            this.videoClusterController.resume();
        }
        if (null != videoController) {
            this.videoController.resume();
        }

        if (null != exploratoryVideoController) {
            this.exploratoryVideoController.resume();
        }
        if (null != customVideoController) {
            this.customVideoController.resume();
        }

        if (null != customVideoClusterController) {
            this.customVideoClusterController.resume();
        }
        if (null != nativeOverController) {
            this.nativeOverController.resume();
        }
    }

    /**
     * Pauses the same set of controllers that resume reaches. The context argument is not used.
     */
    @Override
    public void pause(Context activity) {

        if (null != bannerController) {
            this.bannerController.pause();
        }

        if (null != interstitialController) {
            this.interstitialController.pause();
        }
        if (null != interstitialClusterController) {
            this.interstitialClusterController.pause();
        }
        if (null != gamePlayInterController) {
            this.gamePlayInterController.pause();
        }
        if (null != gamePlayInterClusterController) {
            this.gamePlayInterClusterController.pause();
        }
        if (null != exploratoryInterstitialController) {
            this.exploratoryInterstitialController.pause();
        }

        if (null != videoClusterController) {
            videoClusterController.pause();
        }

        if (null != videoController) {
            videoController.pause();
        }
        if (null != exploratoryVideoController) {
            exploratoryVideoController.pause();
        }

        if (null != customVideoController) {
            customVideoController.pause();
        }

        if (null != customVideoClusterController) {
            customVideoClusterController.pause();
        }

        if (null != nativeOverController) {
            nativeOverController.pause();
        }
    }

    /**
     * On stop, only the main banner is closed. Every other slot keeps running until pause or its
     * own calls act on it.
     */
    @Override
    public void stop(Context activity) {

        if (null != bannerController) {

            this.bannerController.close();
        }

    }

    /**
     * Only the exploratory interstitial and the icon are told about the new orientation.
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

        if (null != exploratoryInterstitialController) {
            exploratoryInterstitialController.onConfigChanged(newConfig.orientation);
        }
        if (null != iconController) {
            iconController.onConfigChanged(newConfig.orientation);
        }
    }

    /**
     * Passes the activity result to every interstitial and video controller of both modes, the
     * exploratory ones, and the icon. Banners, native-over and insert video do not receive it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (null != interstitialController) {
            this.interstitialController.onActivityResult(requestCode, resultCode, data);
        }

        if (null != interstitialClusterController) {
            this.interstitialClusterController.onActivityResult(requestCode, resultCode, data);
        }

        if (null != gamePlayInterController) {
            this.gamePlayInterController.onActivityResult(requestCode, resultCode, data);
        }

        if (null != gamePlayInterClusterController) {
            this.gamePlayInterClusterController.onActivityResult(requestCode, resultCode, data);
        }
        if (null != exploratoryInterstitialController) {
            exploratoryInterstitialController.onActivityResult(requestCode, resultCode, data);
        }

        if (null != videoController) {
            this.videoController.onActivityResult(requestCode, resultCode, data);
        }
        if (null != videoClusterController) {
            this.videoClusterController.onActivityResult(requestCode, resultCode, data);
        }
        if (null != customVideoController) {
            this.customVideoController.onActivityResult(requestCode, resultCode, data);
        }
        if (null != exploratoryVideoController) {
            this.exploratoryVideoController.onActivityResult(requestCode, resultCode, data);
        }
        if (null != customVideoClusterController) {
            this.customVideoClusterController.onActivityResult(requestCode, resultCode, data);
        }
        if (null != iconController) {
            this.iconController.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Request reporting for the two secondary banners goes straight to their controllers. Nothing
     * is reported before init.
     */
    @Override
    public void reportBanner3Request() {
        if (null != banner3Controller) {
            banner3Controller.reportPlatformRequest();
        }
    }
    @Override
    public void reportCollaspBannerRequest() {
        if (null != collaspBannerController) {
            collaspBannerController.reportPlatformRequest();
        }
    }

    /**
     * The video report calls pick their controller by the current rule, so a report lands on the
     * cluster or plain controller according to the mode at the time of the call.
     */
    @Override
    public void reportVideoBack() {
        if (isVideoCluster()) {
            if (null != videoClusterController) {
                videoClusterController.reportVideoBack();
            }
        } else {
            if (null != videoController) {
                videoController.reportVideoBack();
            }
        }
    }

    @Override
    public void reportVideoRequest() {
        if (isVideoCluster()) {
            if (null != videoClusterController) {
                videoClusterController.reportVideoRequest();
            }
        } else {
            if (null != videoController) {
                videoController.reportVideoRequest();
            }
        }
    }

    @Override
    public void reportVideoClick() {
        if (isVideoCluster()) {
            if (null != videoClusterController) {
                videoClusterController.reportVideoClick();
            }
        } else {
            if (null != videoController) {
                videoController.reportVideoClick();
            }
        }
    }

    /**
     * The exploratory and insert video reports have no mode switch and go to their single
     * controller when it exists.
     */
    @Override
    public void reportExploratoryVideoBack() {
        if (null != exploratoryVideoController) {
            exploratoryVideoController.reportVideoBack();
        }
    }

    @Override
    public void reportExploratoryVideoRequest() {
        if (null != exploratoryVideoController) {
            exploratoryVideoController.reportVideoRequest();
        }
    }

    @Override
    public void reportExploratoryVideoClick() {
        if (null != exploratoryVideoController) {
            exploratoryVideoController.reportVideoClick();
        }
    }

    @Override
    public void reportInsertVideoBack() {
        if (null != insertVideoController) {
            insertVideoController.reportVideoBack();
        }
    }

    @Override
    public void reportInsertVideoRequest() {
        if (null != insertVideoController) {
            insertVideoController.reportVideoRequest();
        }
    }

    @Override
    public void reportInsertVideoClick() {
        if (null != insertVideoController) {
            insertVideoController.reportVideoClick();
        }
    }

    /**
     * Reports an icon click only once the icon controller exists.
     */
    @Override
    public void reportIconClick() {
        if (null != iconController) {
            iconController.reportIconClick();
        }
    }

    /**
     * The custom video reports use the custom-video rule, so they can take a different mode from
     * the regular video reports at the same moment.
     */
    @Override
    public void reportCustomVideoBack() {
        if (isCustomVideoCluster()) {
            if (null != customVideoClusterController) {
                customVideoClusterController.reportVideoBack();
            }
        } else {
            if (null != customVideoController) {
                customVideoController.reportVideoBack();
            }
        }
    }

    @Override
    public void reportCustomVideoRequest() {
        if (isCustomVideoCluster()) {
            if (null != customVideoClusterController) {
                customVideoClusterController.reportVideoRequest();
            }
        } else {
            if (null != customVideoController) {
                customVideoController.reportVideoRequest();
            }
        }
    }

    @Override
    public void reportCustomVideoClick() {
        if (isCustomVideoCluster()) {
            if (null != customVideoClusterController) {
                customVideoClusterController.reportVideoClick();
            }
        } else {
            if (null != customVideoController) {
                customVideoController.reportVideoClick();
            }
        }
    }


    /**
     * Read from the facade on every call, not cached. Video counts as cluster for either 777 or
     * 666.
     */
    private boolean isVideoCluster() {
        return AdsSdkFacade.getInstance().getVideoReqOpzRule()== 777||AdsSdkFacade.getInstance().getVideoReqOpzRule()== 666;
    }

    /**
     * The interstitial, game-play and custom-video helpers treat only 777 as cluster mode. Any
     * other value, 666 included, selects the plain controller.
     */
    private boolean isInterCluster() {
        return AdsSdkFacade.getInstance().getInterReqOpzRule()== 777;
    }

    private boolean isGameInterCluster() {
        return AdsSdkFacade.getInstance().getGameInterReqOpzRule()== 777;
    }

    private boolean isCustomVideoCluster() {
        return AdsSdkFacade.getInstance().getCustomVideoReqOpRule()== 777;
    }

    /**
     * 判断config是否是hose的
     *
     * @param interconf
     * @return
     */
    private boolean isInHouseConfig(AdConfig2 interconf) {
        // A null config counts as not in-house, so in reSetConfig a missing interstitial or video
        // config always sends the slot down the placeholder branch.
        return interconf != null && interconf.adzUnionType == 0;
    }


    private void clearBannerRootView(){
        // Clears every child of the shared container, which is how a newly shown banner replaces
        // the previous one.
        if (mBannerCantiner != null) {
            mBannerCantiner.removeAllViews();
        }
    }
    private void clearBannerAdView(View adView){
        // Detaches the view from any parent, including one outside the shared container, so that
        // the following addView does not fail. A null view is ignored.
        if (adView != null) {
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }


    /**
     * The container is fixed on the first banner init and never replaced.
     */
    private void initBannerRootViewIfNeed(ViewGroup bannerCantiner){
        if (mBannerCantiner == null) {
            if(bannerCantiner != null){
                mBannerCantiner = bannerCantiner;//如果有专门的容器就用
            }else{//如果没有就内部创建一个,
                // With no container supplied, a full-screen RelativeLayout is created and added
                // over the activity's content. This needs the app context to be an Activity,
                // because the cast throws otherwise.
                mBannerCantiner = new RelativeLayout(UserAppHelper.getInstance().getAppContext());
                RelativeLayout.LayoutParams bannerRootLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) UserAppHelper.getInstance().getAppContext()).addContentView(mBannerCantiner, bannerRootLp);
            }
        }
    }


    /**
     * Top margin for banners shown at position 2. It is set in initBanner only on a notched screen
     * in portrait, and is 0 otherwise.
     */
    private int mStatusBarHeight;
    /**
     * Shared parent for all three banner views. It is set once by initBannerRootViewIfNeed, and
     * each show checks it for null before adding a view.
     */
    private ViewGroup mBannerCantiner;
    /**
     * Offset that callers of showBanner add to the bottom distance. A distance above it has it
     * taken off, and any distance up to it gives a zero bottom margin.
     */
    private final int bannerTopYLimit = 10000;
    /**
     * Set by loadAdsFirstinit and read in reSetConfig. Until it is set, a config reset updates the
     * main banner but does not reload it.
     */
    private boolean isEnterGame = false;


}
