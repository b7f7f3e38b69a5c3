/*
 * Routes the app's ad formats through one lazily created singleton: banners, interstitials,
 * videos, splash, icon and native-over ads. For each format it looks up a placement config and
 * picks a per-network controller from the manager map. initConfig loads the controller and adapter
 * maps and the local config. startSynNetConfig then watches for config changes; on each change it
 * reloads configs and re-runs init for every format whose listener was already registered. Each
 * format keeps its chosen controller in a field, or at index 0 of a list whose index 1 may hold
 * the previous choice as a fallback. Load calls set per-format request flags that isRequestAds
 * reports, and lifecycle calls fan out to every controller in the manager map.
 */
package com.jh.sdk;

import adconfig.AdConfig2;
import adconfig.AdConfigS2S;
import adconfig.AdPlatConfig;
import adconfig.AdPlatformConfig;
import adconfig.GameAdsConfig;
import adconfig.IconConfig;
import adconfig.NativeOverConfig;
import adconfig.SplashConfig;
import adconfig.VirIds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import adlistener.BannerListener2;
import adlistener.CollaspBannerShowListener;
import adlistener.IconListener;
import adlistener.InterstitialListener;
import adlistener.NativeOverListener;
import adlistener.SplashListener;
import adlistener.VideoListener;

import app.bridge.AgeHelper;

import com.adv.core.AdsClassLoader;
import com.adv.core.AdsManager;
import com.adv.core.AdsManagerImp;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ReflectUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameSdk;
import com.common.route.age.AgeOptionListener;
import com.common.route.privacy.UmpResultListener;
import com.ads.adapters.AdPlatformAdapter;
import com.jh.configmanager.DAULocalConfig;
import com.jh.configmanager.NetConfigManager;
import com.jh.manager.BaseAdController;
import com.ad.manager.AdsManager2;
import com.jh.utils.GameReporter;
import com.jh.utils.NumUtil;
import com.jh.utils.PriceUtils;
import com.jh.utils.UpdateTimeHelper;

import privacy.GdprInitializer;

import gson.config.bean.local.AdzTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsSdkFacade {
    /**
     * Keys into the manager map. getAdsManager maps a config's union type number to one of these
     * six keys, and openTestMode uses two of them.
     */
    static final String ADV_MANAGER = "DAUAdsManagerADV";
    static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
    static final String GDT_MANAGER = "DAUAdsManagerGDT";
    static final String MAX_MANAGER = "DAUAdsManagerMAX";
    static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";
    static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     * onDestroy sets it back to null, so the next getInstance builds a fresh instance with empty
     * state.
     */
    private static volatile AdsSdkFacade instance;

    /**
     * Null before startSynNetConfig runs and again after onDestroy. Callers of getDAUNetConfig can
     * therefore receive null.
     */
    NetConfigManager netConfig;

    /**
     * setBannerDstY keeps this at zero or above.
     */
    public int mBannerDstY;
    /**
     * One full-screen layout, added to the first Activity passed to any banner init. The normal,
     * collapsible and third banner controllers all receive this same view.
     */
    private volatile RelativeLayout mBannerRootView;
    /**
     * Overlay for the hot splash. It is created lazily by initAndLoadHotSplash or
     * addHosSplashContainer, attached by ShowHotSplash, and dropped to null by removeHotSplash.
     */
    private RelativeLayout hotSplashRootView;

    private BannerListener2 bannerListener;
    private InterstitialListener interstitialListener;
    /**
     * Set only by initAndLoadHotSplash. hotSplashEvents forwards every event to it, and
     * initAdsManager re-runs the hot splash init whenever it is non-null.
     */
    private SplashListener splashListener;
    /** The caller of the hot splash on show, who hears its show, clicks and close. */
    private volatile SplashListener hotSplashCaller;
    /** The hot splash's events: to the listener given at the ads' start and to the caller; its close takes the overlay away. */
    private final SplashListener hotSplashEvents = new SplashListener() {
        @Override
        public void onReceiveAdSuccess() {
            splashListener.onReceiveAdSuccess();
        }

        @Override
        public void onReceiveAdFailed(String error) {
            splashListener.onReceiveAdFailed(error);
        }

        @Override
        public void onShowAd() {
            splashListener.onShowAd();
            // The volatile caller is read once into a local, because ShowHotSplash or
            // hotSplashClosed may replace it between the null check and the call.
            SplashListener caller = hotSplashCaller;
            if (caller != null) {
                caller.onShowAd();
            }
        }

        @Override
        public void onClickAd() {
            splashListener.onClickAd();
            SplashListener caller = hotSplashCaller;
            if (caller != null) {
                caller.onClickAd();
            }
        }

        @Override
        public void onCloseAd() {
            splashListener.onCloseAd();
            // hotSplashClosed clears the caller before notifying it, so a close reaches each
            // caller at most once.
            hotSplashClosed();
        }
    };
    private VideoListener videoListener;
    private IconListener iconListener;
    private NativeOverListener nativeOverAdsListener;
    /**
     * Holds the main video config's reqOpzRule, stored only when that config's union type is 0; it
     * stays -1 until then. Together with beginVideoCacheOptimization it decides
     * isOpenVideoCacheOptimization. The three rules below follow the same union-type-0 pattern for
     * their formats.
     */
    private int videoReqOpzRule = -1;
    private int interReqOpzRule = -1;
    private VideoListener insertVideoListener;
    private VideoListener customVideoListener;
    /**
     * Only read and written through setIntToVideo and isIntToVideo.
     */
    private volatile boolean isIntToVideo = false;
    private BannerListener2 collaspBannerListener;
    private BannerListener2 banner3Listener;
    private int gameInterReqOpzRule = -1;
    private int customVideoReqOpRule = -1;
    /**
     * Must be true before initInterstitial runs for the exploratory controller to be created.
     * Load, ready and show calls need both this flag and that controller; with the flag false they
     * return to the normal list without any re-init.
     */
    private volatile boolean isBeginIntExploratory = false;
    /**
     * Same contract as the interstitial flag, applied to initVideo and the video load, ready, show
     * and report calls.
     */
    private volatile boolean isBeginVideoExploratory = false;

    /**
     * Per-format controllers. Each is null, or its list is empty, until the matching init finds
     * both a config and a manager for it.
     */
    BaseAdController bannerManager = null;
    /**
     * The newest controller sits at index 0. When a new config selects a different controller, it
     * is inserted in front, so the previous one moves to index 1. Ready and show calls consult
     * only these first two entries.
     */
    List<BaseAdController> interstitialManagers = new ArrayList<>();
    BaseAdController splashManager = null;
    List<BaseAdController> videoManagers = new ArrayList<>();
    List<BaseAdController> gamePlayInterstitialManagers = new ArrayList<>();
    BaseAdController insertVideoManager = null;
    List<BaseAdController> customVideoManagers = new ArrayList<>();
    BaseAdController collaspBannerManager = null;
    BaseAdController banner3Manager = null;
    BaseAdController exploratoryInterstitialManager = null;
    BaseAdController exploratoryVideoManager = null;
    BaseAdController iconManager = null;
    BaseAdController nativeOverManager = null;

    public String appId 	= "";
    public String adsUpMoreDtl  = "0";
    public String cfgVer   = "";
    public String chanl_TestAB 	= "";
    public String storeUrl  = "";
    public String category    = "";
    public String mInterName   = "";
    public List<AdzTag> adzTag = null;
    public HashMap<Integer, AdzTag> adzMap = new HashMap<>();
    /**
     * Keyed by string, but most lookups scan the values by adzType. If two configs share a type
     * and subtype, HashMap iteration order decides which one is returned.
     */
    public Map<String, AdConfig2> adzConfigs = new HashMap<>();
    /**
     * Maps platform name to a map of virtual id to VirIds. putVirIds fills it, getVirIds and
     * getChildConfig read it, and clearVirIds empties it together with the four per-platform maps
     * below.
     */
    private Map<String, Map<String, VirIds>> virIdConfigs = new HashMap<>();
    public Map<String, VirIds> admobChildConfigs = new HashMap<>();
    public Map<String, VirIds> maxChildConfigs = new HashMap<>();
    public Map<String, VirIds> ironsourceChildConfigs = new HashMap<>();
    public Map<String, VirIds> tradplusChildConfigs = new HashMap<>();
    public boolean fbBannerRota = true;

    /**
     * Stored by setVideoBestPrice and returned by getVideoBestPrice; this class does not read it.
     */
    private double videoBestPrice = 0;

    /**
     * Keyed by the *_MANAGER strings and replaced wholesale by initManagerClass. The per-format
     * fields and lists hold entries from this same map, and every lifecycle fan-out iterates all
     * of its values, including controllers no format uses.
     */
    private HashMap<String, BaseAdController> mManagerMap = new HashMap<>();
    private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<>();

    /**
     * Recomputed on each initVideo. It is true only when the main video config has union type 0
     * and reqOpzRule 666; every other path through initVideo sets it to false.
     */
    private volatile boolean beginVideoCacheOptimization = false;//是否开启视频缓存
    /**
     * These flags are set true by the matching load call even when no controller exists. Nothing
     * in this class sets them back to false; isRequestAds reports them.
     */
    private volatile boolean isRequestVideo = false;//是否请求了视频
    private volatile boolean isRequestVideo2 = false;//是否请求了视频
    private volatile boolean isReqeustVideo3 = false;//是否请求了视频
    private volatile boolean isRequestINTERSTITAL = false;//是否请求了插屏
    private volatile boolean isRequestBanner = false;//是否请求了Banner
    private volatile boolean isRequestIcon = false;//是否请求了icon
    private volatile boolean isRequestNativeOver = false;//是否请求了nativeover

    /**
     * The gameGroupIntersType value that makes isInterstitialReady check only the game-play
     * interstitial list.
     */
    private static final String GAME_TIME_INTERS_TYPE ="1";

    private AdsSdkFacade() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static AdsSdkFacade getInstance() {
        if (instance == null) {
            synchronized (AdsSdkFacade.class) {
                if (instance == null) {
                    instance = new AdsSdkFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the given map itself, not a copy; initManagerClass below does the same.
     */
    public void initAdapterClass(HashMap<String, List<Class<?>>> adapterClass) {
        mAdapterMap = adapterClass;
    }

    public void initManagerClass(HashMap<String, BaseAdController> managerClass) {
        mManagerMap = managerClass;
    }

    public HashMap<String, List<Class<?>>> getAdapterClass() {
        return mAdapterMap;
    }

    /**
     * Fans out to every controller in the manager map. The same pattern is repeated by
     * loadAdsFirstinit, StarActPause, StarActResume and the other lifecycle methods further down.
     */
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.onConfigurationChanged(context, newConfig);
        }
    }

    public void loadAdsFirstinit() {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.loadAdsFirstinit();
        }
    }

    public void StarActPause() {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.StarActPause();
        }
    }

    public void StarActResume() {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.StarActResume();
        }
    }

    public void stopSynNetConfig() {
    }

    /**
     * The manager map must be loaded before any format init, because getAdsManager reads from it.
     * The local config gives the placement lookups something to read before any network config
     * change arrives.
     */
    public void initConfig(Application app) {
        initManagerClass(AdsClassLoader.getManagerClass());
        initAdapterClass(AdsClassLoader.getAdapterClass());
        AdPlatformAdapter.getInstance().getAllAppPlatId();
        loadLocalConfig(app);
        startSynNumUtil(app);
    }

    private void startSynNumUtil(Application app) {
        NumUtil.getInstance().initUtil(app);
    }

    //为已注册监听的广告类型重新初始化
    private void initAdsManager() {
        // Runs after each config change so every registered format picks a controller from the new
        // configs. If this context is not an Activity, initBannerRootViewIfNeed creates no banner
        // root view on this path.
        Context context = UserAppHelper.getInstance().getAppContext();
        if (bannerListener != null) {
            initBanner(context, bannerListener);
        }

        if (collaspBannerListener != null) {
            initCollaspBanner(context, collaspBannerListener);
        }

        if (banner3Listener != null) {
            initBanner3(context, banner3Listener);
        }

        if (interstitialListener != null) {
            initInterstitial(context, interstitialListener);
        }

        if (videoListener != null) {
            initVideo(context, videoListener);
        }

        if (insertVideoListener != null) {
            initInsertVideo(context, insertVideoListener);
        }

        if (customVideoListener != null) {
            initCustomVideo(context, customVideoListener);
        }

        // Only the hot splash is re-initialised here. The splash from loadAndShowSplash is not
        // re-run.
        if (splashListener != null) {
            initAndLoadHotSplash(context, splashListener);
        }

        if (iconListener != null) {
            initIconAds(context, iconListener);
        }

        if (nativeOverAdsListener != null) {
            initNativeOverAds(context, nativeOverAdsListener);
        }
    }

    /**
     * A null result becomes an empty map, so the lookup methods can always iterate adzConfigs
     * without a null check.
     */
    void loadLocalConfig(Context app) {
        adzConfigs = DAULocalConfig.getInstance().loadConfig(app);
        if (adzConfigs == null) {
            adzConfigs = new HashMap<>();
        }
    }

    // 获取服务器对应配置
    public void startSynNetConfig(Context app) {
        // The request queue and the config manager get the application context rather than the
        // given one.
        RequestQueue requestQueue = Volley.newRequestQueue(app.getApplicationContext());
        netConfig = new NetConfigManager(app.getApplicationContext(), requestQueue);
        netConfig.ReqRotaConfig();
        //监听联网后通知刷新配置
        netConfig.setConfigChangeListener(new NetConfigManager.ConfigChangeListener() {
            // Captures the context as passed in, which may be an Activity, unlike the application
            // context used for the queue.
            final Context context = app;

            // setGameAdsConfig and initAdsManager run before any controller receives the new
            // configs through reSetConfig.
            private void reSetConfig(){
                setGameAdsConfig();
                initAdsManager();
                for (BaseAdController adsManagerBase : mManagerMap.values()) {
                    adsManagerBase.reSetConfig(adzConfigs);
                }
            }
            // Order on each change: reload local configs, set report params, push game ads config,
            // re-init formats, hand configs to every controller, reset the space time, then
            // refresh the video button status.
            @Override
            public void onConfigChange() {
                loadLocalConfig(context);
                ReportParamsManager.getInstance().setReportParams(context);
                reSetConfig();
                resetSpaceTime();
                checkVideoButtonStatus();
            }
        });
        // The consent result and the age option result both call setUpdateTimeCount(false) and
        // then restart the config request. The null check covers the time after onDestroy.
        GdprInitializer.setUmpResultListener(new UmpResultListener() {
            @Override
            public void onResult() {
                UpdateTimeHelper.getInstance().setUpdateTimeCount(false);
                if(netConfig != null) {
                    netConfig.startReqCfg();
                }
            }
        });
        AgeHelper.setAgeOptionListener(new AgeOptionListener() {
            @Override
            public void onResult(boolean isAgeOpen) {
                // Privacy states are updated only when the age option is open; the config request
                // restarts either way.
                if(isAgeOpen){
                    AdsManager.getInstance().updatePrivacyStates();
                }
                UpdateTimeHelper.getInstance().setUpdateTimeCount(false);
                if(netConfig != null) {
                    netConfig.startReqCfg();
                }
            }
        });
    }
    private void resetSpaceTime() {
        if (netConfig != null) {
            netConfig.resetSpaceTime();
        }
    }

    public void adsGameAdStatusCallBack(String status, String gamePushUrl, String extra) {
        GameReporter.getInstance().reportServer(status, gamePushUrl, extra);
    }

    /**
     * The status values 2 (some video path ready) and 1 (none ready) are passed on as they stand.
     */
    public void checkVideoButtonStatus() {
        if (isVideoReady()) {
            AdsManagerImp.getInstance().setVideoStatus(2);
        } else {
            AdsManagerImp.getInstance().setVideoStatus(1);
        }
    }

    /**
     * Returns seconds: the smaller of the type 1 and type 4 timeLimit values times 60, counting
     * only limits above 4, or 1200 when neither qualifies. Example: limits 10 and 6 give min(600,
     * 360) = 360; limits 3 and 8 give 480, because 3 is ignored.
     */
    public int getConfigRateSpaceTime() {
        if (adzConfigs == null) {
            return 20 * 60;
        }

        int free = 0;
        int thad = 0;
        AdConfig2 freeAD = getInstance().getConfig(1);
        if (freeAD != null && freeAD.timeLimit > 4) {
            free = ReflectUtils.toInt(freeAD.timeLimit) * 60;
        }
        AdConfig2 tradAD = getInstance().getConfig(4);
        if (tradAD != null && tradAD.timeLimit > 4) {
            thad = ReflectUtils.toInt(tradAD.timeLimit) * 60;
        }

        // A zero here means that side had no config or a limit of 4 or less, so the other side
        // wins alone.
        if (free == 0 && thad == 0) {
            return 20 * 60;
        } else if (free == 0) {
            return thad;
        } else if (thad == 0) {
            return free;
        }

        return Math.min(free, thad);
    }

    /**
     * resetPeriod is a string converted with ReflectUtils.toInt. The result is 0 when no config
     * has this type.
     */
    public int getCalculationDays(int adzType) {
        AdConfig2 config = getInstance().getConfig(adzType);
        if (config != null) {
            String resetPeriod = config.resetPeriod;
            return ReflectUtils.toInt(resetPeriod);
        }
        return 0;
    }

    public int getCalculationTimes(int adzType) {
        AdConfig2 config = getInstance().getConfig(adzType);
        if (config != null) {
            return config.timesShow;
        }
        return 0;
    }

    public List<String> getEcpmLevels(int typeETAE) {
        AdConfig2 config = getInstance().getConfig(typeETAE);
        if (config != null) {
            return config.ecpmLevels;
        }
        return new ArrayList<>();
    }

    /**
     * Linear scan that returns the first config with this adzType in map order, or null when none
     * has it. It relies on loadLocalConfig and onDestroy never leaving adzConfigs null.
     */
    public AdConfig2 getConfig(int adzType) {
        for (AdConfig2 config : getInstance().adzConfigs.values()) {
            if (adzType == config.adzType) {
                return config;
            }
        }
        return null;
    }

    /**
     * type 0:普通Banner 1:折叠Banner 2:Banner3
     */
    public AdPlatformConfig getBannerConfig(int adzType, int type) {
        // A config with the right adzType but the wrong class or bannerType is skipped, and the
        // scan continues.
        for (AdConfig2 config : getInstance().adzConfigs.values()) {
            if (adzType == config.adzType) {
                if (config instanceof AdPlatformConfig) {
                    AdPlatformConfig adPlatformConfig = (AdPlatformConfig) config;
                    if (adPlatformConfig.bannerType == type) {
                        return adPlatformConfig;
                    }
                }
            }
        }
        return null;
    }

    /**
     * No subtype here: returns the first IconConfig with this adzType. getNativeOverConfig below
     * works the same way.
     */
    public IconConfig getIconConfig(int adzType) {
        for (AdConfig2 config : getInstance().adzConfigs.values()) {
            if (adzType == config.adzType) {
                if (config instanceof IconConfig) {
                    IconConfig iconConfig = (IconConfig) config;
                    return iconConfig;
                }
            }
        }
        return null;
    }

    public NativeOverConfig getNativeOverConfig(int adzType) {
        for (AdConfig2 config : getInstance().adzConfigs.values()) {
            if (adzType == config.adzType) {
                if (config instanceof NativeOverConfig) {
                    NativeOverConfig nativeOverConfig = (NativeOverConfig) config;
                    return nativeOverConfig;
                }
            }
        }
        return null;
    }

    /**
     * 获取原生配置
     */
    private GameAdsConfig getGameAdsConfig() {
        // Looks up by the fixed key "NATIVE" instead of scanning by type. Returns null when the
        // key is missing or its value is not a GameAdsConfig.
        if(adzConfigs == null){
            return null;
        }
        AdConfig2 config = adzConfigs.get("NATIVE");
        if (config instanceof GameAdsConfig) {
            return  (GameAdsConfig)config;
        }
        return null;
    }

    /**
     * 获取广告位配置
     */
    public AdPlatConfig getIntersConfig(int adzType, int type) {
        for (AdConfig2 config : getInstance().adzConfigs.values()) {
            if (adzType == config.adzType) {
                if (config instanceof AdPlatConfig) {
                    AdPlatConfig adPlatConfig = (AdPlatConfig) config;
                    if (adPlatConfig.playinters == type) {
                        return adPlatConfig;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects every interstitial config with playinters 8 that NumUtil still allows to request,
     * whatever its adzType. Returns an empty list when none qualify.
     */
    public List<AdPlatConfig> getExploratoryIntersConfig() {
        List<AdConfig2> adConfig2s = new ArrayList<>(adzConfigs.values());
        List<AdPlatConfig> temp = new ArrayList<>();
        for (AdConfig2 config : adConfig2s) {
            // The NumUtil check runs on every entry, so configs that have reached their request
            // limit drop out of the exploratory set.
            if (config instanceof AdPlatConfig && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
                AdPlatConfig adPlatConfig = (AdPlatConfig) config;
                if (adPlatConfig.playinters == 8) {
                    temp.add(adPlatConfig);
                }
            }
        }
        return temp;
    }

    /**
     * The video counterpart: configs with videotype 8 that NumUtil still allows.
     */
    public List<AdConfigS2S> getExploratoryVideosConfig() {
        List<AdConfig2> adConfig2s = new ArrayList<>(adzConfigs.values());
        List<AdConfigS2S> temp = new ArrayList<>();
        for (AdConfig2 config : adConfig2s) {
            if (config instanceof AdConfigS2S && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
                AdConfigS2S adConfigS2S = (AdConfigS2S) config;
                if (adConfigS2S.videotype == 8) {
                    temp.add(adConfigS2S);
                }
            }
        }
        return temp;
    }

    /**
     * Subtype 0 is read by loadAndShowSplash, and subtype 1 by hasHotSplash and
     * initAndLoadHotSplash.
     */
    public SplashConfig getSplashConfig(int adzType, int type) {
        for (AdConfig2 config : getInstance().adzConfigs.values()) {
            if (adzType == config.adzType) {
                if (config instanceof SplashConfig) {
                    SplashConfig splashConfig = (SplashConfig) config;
                    if (splashConfig.hotsplash == type) {
                        return splashConfig;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Subtypes used in this class: 0 by initVideo, 1 by initInsertVideo, 2 by the custom video
     * methods. The exploratory list filters videotype 8 separately.
     */
    public AdConfigS2S getVideoConfig(int adzType, int type) {
        for (AdConfig2 config : getInstance().adzConfigs.values()) {
            if (adzType == config.adzType) {
                if (config instanceof AdConfigS2S) {
                    AdConfigS2S videoConfig = (AdConfigS2S) config;
                    if (videoConfig.videotype == type) {
                        return videoConfig;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks only that a config exists. It does not check the NumUtil limit or whether a
     * controller matches.
     */
    public boolean hasHotSplash() {
        SplashConfig splashConfig = getSplashConfig(2, 1);
        return splashConfig!=null;
    }

    /**
     * A null listener returns early and keeps whatever listener was stored before.
     */
    public void initAndLoadHotSplash(Context context, SplashListener splashListener) {
        if (splashListener == null) {
            return;
        }
        // Stored before the config check, so a later config change can retry this init through
        // initAdsManager even when no config exists now.
        this.splashListener = splashListener;
        SplashConfig splashConfig = getSplashConfig(2, 1);
        // Most inits require NumUtil to allow the request. The three banner inits and
        // loadAndShowSplash skip this check.
        if (splashConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(splashConfig)) {
            splashManager = getAdsManager(splashConfig.adzUnionType);
            if (splashManager != null) {
                // The overlay is created here but not attached; ShowHotSplash attaches it. The
                // controller gets hotSplashEvents rather than the listener, so events reach both
                // the listener and the current caller.
                if (hotSplashRootView == null) {
                    hotSplashRootView = new RelativeLayout(context);
                }
                splashManager.initAndLoadHotSplash(hotSplashRootView, splashConfig, context, hotSplashEvents);
            }
        }
    }

    public boolean canShowCollaspBanner() {
        return PriceUtils.getInstance().canShowCollaspBanner();
    }

    public boolean canShowBanner3() {
        return PriceUtils.getInstance().canShowBanner3();
    }

    public boolean canShowBanner() {
        return PriceUtils.getInstance().canShowNormalBanner();
    }

    public boolean canShowIntertitial(Context context, String adsT, String gameGroupIntersType) {
        return PriceUtils.getInstance().canShowIntertitial(context, adsT, gameGroupIntersType);
    }

    public int getInterReqOpzRule() {
        return interReqOpzRule;
    }

    public int getCustomVideoReqOpRule() {
        return customVideoReqOpRule;
    }

    public int getGameInterReqOpzRule() {
        return gameInterReqOpzRule;
    }

    public int getVideoReqOpzRule() {
        return videoReqOpzRule;
    }

    public NetConfigManager getDAUNetConfig() {
        return netConfig;
    }

    public boolean canShowSplash(String adzType) {
        return PriceUtils.getInstance().canShowSplash(adzType);
    }

    /**
     * Needs an adzType 0 config with bannerType 0; no NumUtil check is made. The listener is
     * stored first, so a config change can redo this init later.
     */
    public void initBanner(Context context, BannerListener2 bannerListener) {
        this.bannerListener = bannerListener;
        AdPlatformConfig config = getBannerConfig(0, 0);
        if (config != null) {
            // The root view is created before the controller lookup, so it exists even when no
            // manager key matches.
            initBannerRootViewIfNeed(context);
            bannerManager = getAdsManager(config.adzUnionType);
            if (bannerManager != null) {
                bannerManager.initBanner(config, context, bannerListener, mBannerRootView);
            }
        }
    }

    /**
     * Created once per facade and only from an Activity. Later calls with another Activity reuse
     * the first view.
     */
    private void initBannerRootViewIfNeed(Context context){
        if (mBannerRootView == null && context instanceof Activity) {
            mBannerRootView = new RelativeLayout(context);
            // -1 is MATCH_PARENT, so the layout covers the whole content area.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            ((Activity) context).addContentView(mBannerRootView, params);
        }
    }

    public void initCollaspBanner(Context context, BannerListener2 bannerListener2) {
        collaspBannerListener = bannerListener2;
        AdPlatformConfig config = getBannerConfig(0, 1);
        if (config != null) {
            initBannerRootViewIfNeed(context);
            collaspBannerManager = getAdsManager(config.adzUnionType);
            if (collaspBannerManager != null) {
                collaspBannerManager.initCollaspBanner(config, context, bannerListener2, mBannerRootView);
            }
        }
    }

    public void initBanner3(Context context, BannerListener2 bannerListener2) {
        banner3Listener = bannerListener2;
        AdPlatformConfig config = getBannerConfig(0, 2);
        if (config != null) {
            initBannerRootViewIfNeed(context);
            banner3Manager = getAdsManager(config.adzUnionType);
            if (banner3Manager != null) {
                banner3Manager.initBanner3(config, context, bannerListener2, mBannerRootView);
            }
        }
    }

    /**
     * Two independent parts: the main interstitial (exploratory, or type 1 with playinters 0) and
     * the game-play interstitial (playinters 3). Each part is set up when its config exists and
     * NumUtil allows the request.
     */
    public void initInterstitial(Context context, InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;

        // The exploratory controller receives all exploratory interstitial configs at once, from
        // getExploratoryIntersConfig.
        if (isBeginIntExploratory) {
            exploratoryInterstitialManager = getAdsManager(DAULocalConfig.CUSTOM_ADZ_UNION_TYPE);
            if (exploratoryInterstitialManager != null) {
                exploratoryInterstitialManager.initExploratoryInterstitial(getExploratoryIntersConfig(), context, interstitialListener);
            }
        }else {
            AdPlatConfig config = getIntersConfig(1, 0);
            if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
                BaseAdController interstitialManager = getAdsManager(config.adzUnionType);
                if (interstitialManager != null) {
                    // Inserts only when the controller differs from the head, so re-inits with the
                    // same controller don't grow the list. Example: [A], then B, gives [B, A];
                    // then A again gives [A, B, A].
                    if (interstitialManagers.isEmpty() || (interstitialManagers.get(0) != interstitialManager)) {
                        interstitialManagers.add(0, interstitialManager);
                    }
                    // For other union types the previous interReqOpzRule is kept. The game-play
                    // rule below follows the same pattern.
                    if (config.adzUnionType == 0) {
                        interReqOpzRule = config.reqOpzRule;
                    }
                    interstitialManager.initInterstitial(config, context, interstitialListener);
                }
            }
        }

        // Runs in both modes, so game-play interstitials are set up even while exploratory
        // interstitials are on.
        AdPlatConfig gameInterConfig = getIntersConfig(1, 3);
        if (gameInterConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(gameInterConfig)) {
            BaseAdController gamePlayInterstitialManager = getAdsManager(gameInterConfig.adzUnionType);
            if (gamePlayInterstitialManager != null) {
                if (gamePlayInterstitialManagers.isEmpty() || (gamePlayInterstitialManagers.get(0) != gamePlayInterstitialManager)) {
                    gamePlayInterstitialManagers.add(0, gamePlayInterstitialManager);
                }
                if (gameInterConfig.adzUnionType == 0) {
                    gameInterReqOpzRule = gameInterConfig.reqOpzRule;
                }
                gamePlayInterstitialManager.initGamePlayInterstitial(gameInterConfig, context, interstitialListener);
            }
        }
    }

    public void initVideo(Context context, VideoListener videoListener) {
        this.videoListener = videoListener;

        // Exploratory mode always turns the cache optimization off.
        if (isBeginVideoExploratory) {
            beginVideoCacheOptimization = false;
            exploratoryVideoManager = getAdsManager(DAULocalConfig.CUSTOM_ADZ_UNION_TYPE);
            if (exploratoryVideoManager != null) {
                exploratoryVideoManager.initExploratoryVideo(getExploratoryVideosConfig(), context, videoListener);
            }
        }else {
            AdConfigS2S config = getVideoConfig(4, 0);
            if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
                BaseAdController videoManager = getAdsManager(config.adzUnionType);
                if (videoManager != null) {
                    if (videoManagers.isEmpty() || (videoManagers.get(0) != videoManager)) {
                        videoManagers.add(0, videoManager);
                    }
                    // Union type 0 with rule 666 gives true. Union 0 with rule 5 gives false and
                    // stores 5. Union 3 gives false and leaves videoReqOpzRule at its old value.
                    if (config.adzUnionType == 0) {
                        videoReqOpzRule = config.reqOpzRule;
                        beginVideoCacheOptimization = videoReqOpzRule == 666;
                    } else {
                        beginVideoCacheOptimization = false;
                    }
                    videoManager.initVideo(config, context, videoListener);
                } else {
                    beginVideoCacheOptimization = false;
                }
            } else {
                beginVideoCacheOptimization = false;
            }
        }

    }

    /**
     * Custom videos are subtype 2 and use the same list-head rule as interstitials.
     */
    public void initCustomVideo(Context context, VideoListener videoListener) {
        customVideoListener = videoListener;
        AdConfigS2S customConfig = getVideoConfig(4, 2);
        if (customConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(customConfig)) {
            BaseAdController customVideoManager = getAdsManager(customConfig.adzUnionType);
            if (customVideoManager != null) {
                if (customVideoManagers.isEmpty() || (customVideoManagers.get(0) != customVideoManager)) {
                    customVideoManagers.add(0, customVideoManager);
                }
                if (customConfig.adzUnionType  == 0) {
                    customVideoReqOpRule = customConfig.reqOpzRule;
                }
                customVideoManager.initCustomVideo(customConfig, context, videoListener);
            }
        }
    }

    /**
     * A single field with no fallback list.
     */
    public void initInsertVideo(Context context, VideoListener videoListener) {
        insertVideoListener = videoListener;
        AdConfigS2S config = getVideoConfig(4, 1);
        if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            // Overwritten with the lookup result, null included, whenever the config passes the
            // checks. initIconAds and initNativeOverAds do the same.
            insertVideoManager = getAdsManager(config.adzUnionType);
            if (insertVideoManager != null) {
                insertVideoManager.initInsertVideo(config, context, videoListener);
            }
        }
    }

    /**
     * Icon configs are looked up with adzType 7.
     */
    public void initIconAds(Context context, IconListener iconListener) {
        this.iconListener = iconListener;
        IconConfig config = getIconConfig(7);
        if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            iconManager = getAdsManager(config.adzUnionType);
            if (iconManager != null) {
                iconManager.initIcon(config, context, iconListener);
            }
        }
    }

    public boolean canShowVideo(Context context) {
        return PriceUtils.getInstance().canShowVideo(context);
    }

    public boolean canShowInsertVideo(Context context) {
        return PriceUtils.getInstance().canShowInsertVideo(context);
    }

    public boolean canShowCustomVideo(Context context) {
        return PriceUtils.getInstance().canShowCustomVideo(context);
    }

    /**
     * Without a normal banner controller, returns 50dp converted to pixels with the app context.
     */
    public int getBannerHeight() {
        if (bannerManager != null) {
            return bannerManager.getBannerHeight();
        }
        return CommonUtil.dpToPx(UserAppHelper.getInstance().getAppContext(), 50.0F);
    }

    /**
     * Zero or negative values become 0.
     */
    public void setBannerDstY(int bannerDstY) {
        if (bannerDstY > 0) {
            this.mBannerDstY = bannerDstY;
        } else {
            this.mBannerDstY = 0;
        }
    }

    public void setBanner3Close() {
        PriceUtils.getInstance().setBanner3Close();
    }

    public void setCollaspBannerClose() {
        PriceUtils.getInstance().setCollaspBannerClose();
    }

    /**
     * The flag is set even when no banner controller exists. Each of the three banner kinds is
     * loaded only if its controller is set.
     */
    public void loadBanner() {
        isRequestBanner = true;
        if (bannerManager != null) {
            bannerManager.loadBanner();
        }
        if (collaspBannerManager != null) {
            collaspBannerManager.loadCollaspBanner();
        }
        if (banner3Manager != null) {
            banner3Manager.loadBanner3();
        }
    }

    public void reportCollaspBannerRequest() {
        if (collaspBannerManager != null) {
            collaspBannerManager.reportCollaspBannerRequest();
        }

    }

    public void reportBanner3Request() {
        if (banner3Manager != null) {
            banner3Manager.reportBanner3Request();
        }
    }

    public void showBanner(int adsPositionType, boolean closeFlag, int fetchSeconds) {
        if (bannerManager != null) {
            bannerManager.showBanner(adsPositionType, closeFlag, fetchSeconds);
        }
    }

    /**
     * The collapsible banner is tried only when its controller exists and PriceUtils allows it.
     * Otherwise the normal banner is shown directly.
     */
    public void showCollaspBanner(final int adsPositionType, final boolean closeFlag, final int fetchSeconds) {
        if (collaspBannerManager != null && canShowCollaspBanner()) {
            // Registered before showCollaspBanner, so the result callback is already in place.
            // That callback shows the normal banner with the same arguments.
            collaspBannerManager.setCollaspBannerShowListener(new CollaspBannerShowListener() {
                @Override
                public void onCollaspBannerResult() {
                    if (bannerManager != null) {
                        bannerManager.showBanner(adsPositionType, closeFlag, fetchSeconds);
                    }
                }
            });
            collaspBannerManager.showCollaspBanner(adsPositionType, closeFlag, fetchSeconds);

        } else if (bannerManager != null) {
            bannerManager.showBanner(adsPositionType, closeFlag, fetchSeconds);
        }
    }

    public void showBanner3(int adsPositionType, boolean closeFlag, int fetchSeconds) {
        if (banner3Manager != null) {
            banner3Manager.showBanner3(adsPositionType, closeFlag, fetchSeconds);
        }
    }

    public void hiddenBanner3() {
        if (banner3Manager != null) {
            banner3Manager.hiddenBanner3();
        }
    }

    /**
     * Hides all three banner kinds, not just the normal one.
     */
    public void hiddenBanner() {
        if (bannerManager != null) {
            bannerManager.hiddenBanner();
        }
        if (collaspBannerManager != null) {
            collaspBannerManager.hiddenCollaspBanner();
        }
        if (banner3Manager != null) {
            banner3Manager.hiddenBanner3();
        }
    }

    public boolean isCollaspBannerReady() {
        if (collaspBannerManager != null) {
            return collaspBannerManager.isCollaspBannerReady();
        }
        return false;
    }

    public boolean isBanner3Ready() {
        if (banner3Manager != null) {
            return banner3Manager.isBanner3Ready();
        }
        return false;
    }

    public void setIntersClose(String adzType, String gameGroupIntersType) {
        PriceUtils.getInstance().setIntersClose(adzType, gameGroupIntersType);
    }
    /**
     * Sets the flag, then loads the main and game-play interstitials.
     */
    public void loadInterstitial() {
        isRequestINTERSTITAL = true;
        loadInterstitial1();
        loadInterstitial5();
    }

    /**
     * Loads only the list head; a fallback controller at index 1 is not reloaded here.
     */
    public void loadInterstitial1() {
        if ((exploratoryInterstitialManager != null && isBeginIntExploratory)) {
            exploratoryInterstitialManager.loadExploratoryInterstitial();
        }else if (!interstitialManagers.isEmpty()) {
            BaseAdController manager = interstitialManagers.get(0);
            if (manager != null) {
                manager.loadInterstitial();
            }
        }
    }

    public void loadInterstitial5() {
        if (!gamePlayInterstitialManagers.isEmpty()) {
            BaseAdController manager = gamePlayInterstitialManagers.get(0);
            if (manager != null) {
                manager.loadGamePlayInterstitial();
            }
        }
    }

    /**
     * Ready when the head or index 1 reports ready. Example: head not ready and index 1 ready
     * gives true. An empty list, or no exploratory controller, gives false.
     */
    public boolean isInterstitialReady(String adsT, String gameGroupIntersType) {
        boolean haveAds = false;
        // The "1" group checks only the game-play list and returns before the exploratory and main
        // paths are considered.
        if (GAME_TIME_INTERS_TYPE.equals(gameGroupIntersType)) {
            if(gamePlayInterstitialManagers.isEmpty()){
                return false;
            }
            BaseAdController manager = gamePlayInterstitialManagers.get(0);
            BaseAdController bManager = null;
            if (gamePlayInterstitialManagers.size() > 1) {
                bManager = gamePlayInterstitialManagers.get(1);
            }
            boolean isReady = manager != null && manager.isGamePlayInterstitialReady(adsT) ;
            boolean isBready = bManager != null && bManager.isGamePlayInterstitialReady(adsT);
            return isReady || isBready;
        }else if (exploratoryInterstitialManager != null && isBeginIntExploratory) {
            haveAds = exploratoryInterstitialManager.isExploratoryInterstitialReady(adsT);
        } else if (!interstitialManagers.isEmpty()) {
            BaseAdController manager = interstitialManagers.get(0);
            BaseAdController bManager = null;
            if (interstitialManagers.size() > 1) {
                bManager = interstitialManagers.get(1);
            }
            boolean isReady = manager != null && manager.isInterstitialReady(adsT) ;
            boolean isBready = bManager != null && bManager.isInterstitialReady(adsT);
            haveAds = isReady || isBready;
        }
        return haveAds;
    }

    /**
     * The exploratory path returns right after showing, so the main list is not touched.
     */
    public void showInterstitial(String adsT) {
        if (exploratoryInterstitialManager != null && isBeginIntExploratory) {
            exploratoryInterstitialManager.showExploratoryInterstitial(adsT);
            return;
        }
        if (interstitialManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = interstitialManagers.get(0);
        if (manager != null) {
            // Index 1 shows only when the head is not ready and index 1 is ready. Otherwise the
            // head is asked to show, ready or not.
            if (!manager.isInterstitialReady(adsT) && interstitialManagers.size()>1) {
                BaseAdController backMana = interstitialManagers.get(1);
                if (backMana != null && backMana.isInterstitialReady(adsT)) {
                    backMana.showInterstitial(adsT);
                    return;
                }
            }
            manager.showInterstitial(adsT);
        }
    }

    /**
     * Changing this flag does not create or drop the exploratory controller. That happens only in
     * the next initVideo; setBeginIntExploratory below likewise waits for initInterstitial.
     */
    public void setBeginVideoExploratory(boolean isBeginVideoExploratory) {
        this.isBeginVideoExploratory = isBeginVideoExploratory;
    }

    public void setBeginIntExploratory(boolean isBeginIntExploratory) {
        this.isBeginIntExploratory = isBeginIntExploratory;
    }

    public boolean isBeginVideoExploratory() {
        return isBeginVideoExploratory;
    }

    public boolean isBeginIntExploratory() {
        return isBeginIntExploratory;
    }

    /**
     * Same head-then-fallback choice as showInterstitial, with no exploratory branch.
     */
    public void showGamePlayInterstitial(String adsT) {
        if (gamePlayInterstitialManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = gamePlayInterstitialManagers.get(0);
        if (manager != null) {
            if (!manager.isGamePlayInterstitialReady(adsT) && gamePlayInterstitialManagers.size()>1) {
                BaseAdController backMana = gamePlayInterstitialManagers.get(1);
                if (backMana != null && backMana.isGamePlayInterstitialReady(adsT)) {
                    backMana.showGamePlayInterstitial(adsT);
                    return;
                }
            }
            manager.showGamePlayInterstitial(adsT);
        }
    }

    /**
     * Does not store the listener. On a missing config the listener, if any, gets the failure
     * message.
     */
    public void loadAndShowSplash(ViewGroup container, Context context, SplashListener splashListener) {
        SplashConfig config = getSplashConfig(2, 0);
        if (config != null) {
            // Shares the splashManager field with the hot splash, so a later ShowHotSplash asks
            // whichever controller was chosen last, and removeSplash uses that same controller.
            splashManager = getAdsManager(config.adzUnionType);
            if (splashManager != null) {
                splashManager.initSplash(container, config, context, splashListener);
                splashManager.showSplash();
            }
        } else {
            if (splashListener != null) {
                splashListener.onReceiveAdFailed("服务器没有配置 splash");
            }
        }
    }

    /**
     * The context must be an Activity, because addHosSplashContainer casts it. The overlay is
     * attached and the caller stored before showHotSplash, so events raised during that call reach
     * the caller.
     */
    public void ShowHotSplash(Context context, SplashListener splashListener) {
        addHosSplashContainer(context);
        hotSplashCaller = splashListener;
        boolean isShow = false;
        if (splashManager != null) {
            isShow = splashManager.showHotSplash();
        }
        // When nothing can be shown, the overlay goes and the listener is told the ad closed, so
        // the caller can continue without waiting.
        if (!isShow) {
            hotSplashClosed();
        }
    }

    /** The hot splash closed or could not show: the overlay goes and the caller hears the close. */
    private void hotSplashClosed() {
        if (hotSplashRootView != null && hotSplashRootView.getParent() != null) {
            ((ViewGroup) hotSplashRootView.getParent()).removeView(hotSplashRootView);
        }
        // Read and clear, so the failure path and a later onCloseAd cannot both notify the same
        // caller.
        SplashListener caller = hotSplashCaller;
        hotSplashCaller = null;
        if (caller != null) {
            caller.onCloseAd();
        }
    }

    /**
     * Reuses one overlay and moves it to the given Activity each time.
     */
    private void addHosSplashContainer(Context context) {
        if (hotSplashRootView == null) {
            hotSplashRootView = new RelativeLayout(context);
        }

        // Returning true consumes every touch on the overlay, so touches don't pass to the views
        // beneath while it is attached.
        hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // A view that still has a parent cannot be added again; Android throws
        // IllegalStateException. It is therefore detached first.
        ViewGroup viewParent = (ViewGroup) hotSplashRootView.getParent();
        if (viewParent != null) {
            viewParent.removeView(hotSplashRootView);
        }
        ((Activity) context).addContentView(hotSplashRootView, params);
    }

    //获取视频是否存在
    public boolean isVideoReady() {
        // Checked in order: the exploratory controller; then, under cache optimization, a ready
        // head interstitial counts as a ready video; then the head or index 1 of the video list.
        if (exploratoryVideoManager != null && isBeginVideoExploratory) {
            boolean isExploratoryVideoReady = exploratoryVideoManager.isExploratoryVideoReady();
            return isExploratoryVideoReady;
        } else if (isOpenVideoCacheOptimization() && isAdvInterstitial1Ready("1")) {
            return true;
        } else if (!videoManagers.isEmpty()) {
            BaseAdController manager = videoManagers.get(0);
            BaseAdController bManager = null;
            if (videoManagers.size() > 1) {
                bManager = videoManagers.get(1);
            }
            boolean isReady = manager != null && manager.isVideoReady() ;
            boolean isBready = bManager != null && bManager.isVideoReady();
            return isReady || isBready;
        } else {
            return false;
        }
    }

    /**
     * Same head-or-index-1 readiness as the other lists; an empty list gives false.
     */
    public boolean isCustomVideoReady() {
        if (customVideoManagers.isEmpty()) {
            return false;
        }
        BaseAdController manager = customVideoManagers.get(0);
        BaseAdController bManager = null;
        if (customVideoManagers.size() > 1) {
            bManager = customVideoManagers.get(1);
        }
        boolean isReady = manager != null && manager.isCustomVideoReady() ;
        boolean isBready = bManager != null && bManager.isCustomVideoReady();
        return isReady || isBready;
    }

    /**
     * True only when the custom video config exists and its customReqTiming is 1.
     */
    public boolean isGameReqCustomVideo(){
        AdConfigS2S customConfig = getVideoConfig(4, 2);
        if (customConfig != null){
            if (customConfig.customReqTiming == 1){
                return  true;
            }
        }
        return false;
    }

    public boolean isOpenCustomVideo() {
        AdConfigS2S customConfig = getVideoConfig(4, 2);
        return customConfig != null;
    }

    /**
     * Both conditions are needed. The flag is recomputed by each initVideo, while videoReqOpzRule
     * can keep 666 from an earlier init.
     */
    public boolean isOpenVideoCacheOptimization() {
        return videoReqOpzRule == 666 && beginVideoCacheOptimization;
    }

    /**
     * Counts only when the head interstitial controller is an AdsManager2; any other controller
     * gives false.
     */
    public boolean isAdvInterstitial1Ready(String adsT) {
        if (interstitialManagers.isEmpty()) {
            return false;
        }
        BaseAdController manager = interstitialManagers.get(0);
        if (manager instanceof AdsManager2) {
            return manager.isInterstitialReady(adsT);
        }
        return false;
    }

    /**
     * Loads the exploratory controller, or else only the head of the video list.
     */
    public void loadVideo() {
        isRequestVideo = true;
        if (exploratoryVideoManager != null && isBeginVideoExploratory) {
            exploratoryVideoManager.loadExploratoryVideo();
        } else if (!videoManagers.isEmpty()) {
            BaseAdController manager = videoManagers.get(0);
            if (manager != null) {
                manager.loadVideo();
            }
        }
    }

    /**
     * The flag is set before the empty-list check, so it turns true even with no custom
     * controller.
     */
    public void loadCustomVideo() {
        isReqeustVideo3 = true;
        if (customVideoManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = customVideoManagers.get(0);
        if (manager != null) {
            manager.loadCustomVideo();
        }
    }

    /**
     * adsT is not passed on; the report goes to the head controller only. setCustomVideoBack and
     * setCustomVideoClick below work the same way.
     */
    public void setCustomVideoRequest(String adsT) {
        if (customVideoManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = customVideoManagers.get(0);
        if (manager != null) {
            manager.reportCustomVideoRequest();
        }
    }

    public void setCustomVideoBack(String adsT) {
        if (customVideoManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = customVideoManagers.get(0);
        if (manager != null) {
            manager.reportCustomVideoBack();
        }
    }

    public void setCustomVideoClick(String adsT) {
        if (customVideoManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = customVideoManagers.get(0);
        if (manager != null) {
            manager.reportCustomVideoClick();
        }
    }

    public void setCustomVideoClose() {
        PriceUtils.getInstance().setCustomVideoClose();
    }

    public void loadInsertVideo() {
        isRequestVideo2 = true;
        if (insertVideoManager != null) {
            insertVideoManager.loadInsertVideo();
        }

    }

    public boolean isInsertVideoReady() {
        if (insertVideoManager != null) {
            return insertVideoManager.isInsertVideoReady();
        }
        return false;
    }

    /**
     * scene is not passed on; this shows through the single insert-video controller.
     */
    public void showInsertVideo(String scene) {
        if (insertVideoManager != null) {
            insertVideoManager.showInsertVideo();
        }
    }

    public double getVideoBestPrice() {
        return videoBestPrice;
    }

    public void setVideoBestPrice(double videoPrice) {
        this.videoBestPrice = videoPrice;
    }

    public void setInsertVideoRequest(String adsT) {
        if (insertVideoManager != null) {
            insertVideoManager.reportInsertVideoRequest();
        }
    }

    public void setInsertVideoBack(String adsT) {
        if (insertVideoManager != null) {
            insertVideoManager.reportInsertVideoBack();
        }
    }

    public void setInsertVideoClick(String adsT) {
        if (insertVideoManager != null) {
            insertVideoManager.reportInsertVideoClick();
        }
    }

    public void setInsertVideoClose() {
        PriceUtils.getInstance().setInsertVideoClose();
    }

    /**
     * Only the head video controller receives the cluster price.
     */
    public void updateVideoClusterPrice(double videoClusterPrice) {
        if (videoManagers.isEmpty()) {
            return;
        }
        BaseAdController videoManager = videoManagers.get(0);
        if (videoManager != null) {
            videoManager.updateVideoClusterPrice(videoClusterPrice);
        }
    }

    public void setVideoRequest(String adsT) {
        if (exploratoryVideoManager != null && isBeginVideoExploratory) {
            exploratoryVideoManager.reportExploratoryVideoRequest();
        }else if (!videoManagers.isEmpty()) {
            BaseAdController manager = videoManagers.get(0);
            if (manager != null) {
                manager.reportVideoRequest();
            }
        }
    }

    /**
     * Picks the exploratory controller, then the cache-optimization price comparison, then the
     * plain head-or-fallback show.
     */
    public void showVideo(String adsT) {
        if (exploratoryVideoManager != null && isBeginVideoExploratory) {
            exploratoryVideoManager.showExploratoryVideo(adsT);
        } else if (isOpenVideoCacheOptimization()) {
            showVideoCacheOptimization(adsT);
        } else {
            showVideo1(adsT);
        }
    }

    public void setVideoBack(String adsT) {
        if (exploratoryVideoManager != null && isBeginVideoExploratory) {
            exploratoryVideoManager.reportExploratoryVideoBack();
        }else if (!videoManagers.isEmpty()) {
            BaseAdController manager = videoManagers.get(0);
            if (manager != null) {
                manager.reportVideoBack();
            }
        }
    }

    public void setVideoClick(String adsT) {
        if (exploratoryVideoManager != null && isBeginVideoExploratory) {
            exploratoryVideoManager.reportExploratoryVideoClick();
        }else if (!videoManagers.isEmpty()) {
            BaseAdController manager = videoManagers.get(0);
            if (manager != null) {
                manager.reportVideoClick();
            }
        }
    }

    public void setVideoClose() {
        PriceUtils.getInstance().setVideoClose();
    }

    public void loadIconAds() {
        isRequestIcon = true;
        if(iconManager != null){
            iconManager.loadIconAds();
        }
    }

    public boolean isIconReady() {
        if (iconManager != null) {
            return iconManager.isIconReady();
        }
        return false;
    }

    public void showIconAds() {
        if(iconManager != null){
            iconManager.showIconAds();
        }
    }

    public void setIconAdsClick() {
        if (iconManager != null) {
            iconManager.reportIconClick();
        }
    }

    //加载NativeOverAds
    public void loadNativeOverAds() {
        isRequestNativeOver = true;
        if (nativeOverManager != null) {
            nativeOverManager.loadNativeOverAds();
        }
    }

    public void playNativeOverAds() {
        if (nativeOverManager != null) {
            nativeOverManager.playNativeOverAds();
        }
    }

    public void showNativeOverAds() {
        if (nativeOverManager != null) {
            nativeOverManager.showNativeOverAds();
        }
    }

    public void stopNativeOverAds() {
        if (nativeOverManager != null) {
            nativeOverManager.stopNativeOverAds();
        }
    }

    /**
     * The three interstitial names share one flag, VIDEO and VIDEO8 share one, and BANNER2 and
     * BANNER3 share one. Any other name, null included, returns true.
     */
    public boolean isRequestAds(String adType) {
        if(!(TextUtils.equals(adType, "INTERSTITAL")
                || TextUtils.equals(adType, "INTERSTITAL5") || TextUtils.equals(adType, "INTERSTITAL8"))){
            if (TextUtils.equals(adType, "VIDEO")||TextUtils.equals(adType, "VIDEO8")) {
                return isRequestVideo;
            }else if (TextUtils.equals(adType, "VIDEO2")) {
                return isRequestVideo2;
            }else if (TextUtils.equals(adType, "VIDEO3")) {
                return isReqeustVideo3;
            }else if( TextUtils.equals(adType, "BANNER2") || TextUtils.equals(adType, "BANNER3")) {
                return isRequestBanner;
            }else if (TextUtils.equals(adType, "ICON")) {
                return isRequestIcon;
            }else if (TextUtils.equals(adType, "NATIVE_OVER")) {
                return isRequestNativeOver;
            }else {
                return true;
            }
        }else {
            return isRequestINTERSTITAL;
        }
    }

    /**
     * Example: best interstitial price 3.2 and video price 2.5 calls showInterstitialToVideo(2.5).
     * A tie goes to the video. An empty list counts as 0.0.
     */
    private void showVideoCacheOptimization(String adsT) {
        Double interPrice = getBestInterstitial1Price();
        Double videoPrice = getClusterBestVideo1Price();
        if (interPrice > videoPrice) {
            showInterstitialToVideo(videoPrice);//插屏价格更高时以插屏代替视频
        } else {
            showVideo1(adsT);
        }
    }

    /**
     * Counter stored in SharedPreferences, defaulting to 0; addAudioAdsRecordShowInt reads it and
     * writes it back plus one.
     */
    public int getAudioAdsRecordShowInt(){
       int recordInt =  SharedPreferencesUtil.getInstance().getInt("audio_ads_record_show_int",0);
       return recordInt;
    }

    public void setAudioAdsRecordShowInt(int num){
        SharedPreferencesUtil.getInstance().setInt("audio_ads_record_show_int", num);
    }

    public void addAudioAdsRecordShowInt(){
        setAudioAdsRecordShowInt(getAudioAdsRecordShowInt() +1);
    }

    /**
     * Same choice as showInterstitial: index 1 shows only when the head is not ready and index 1
     * is ready.
     */
    private void showVideo1(String adsT) {
        if (videoManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = videoManagers.get(0);
        if (manager != null) {
            BaseAdController mana = manager;
            if (!mana.isVideoReady() && videoManagers.size()>1) {
                BaseAdController backMana = videoManagers.get(1);
                if (backMana != null && backMana.isVideoReady()) {
                    backMana.showVideo(adsT);
                    return;
                }
            }
            mana.showVideo(adsT);
        }
    }

    /**
     * Custom-video counterpart of showVideo1, calling showCustomVideo without adsT.
     */
    public void showCustomVideo(String adsT) {
        if (customVideoManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = customVideoManagers.get(0);
        if (manager != null) {
            BaseAdController mana = manager;
            if (!mana.isCustomVideoReady() && customVideoManagers.size()>1) {
                BaseAdController backMana = customVideoManagers.get(1);
                if (backMana != null && backMana.isCustomVideoReady()) {
                    backMana.showCustomVideo();
                    return;
                }
            }
            mana.showCustomVideo();
        }
    }

    /**
     * Forwards only to the head video controller, and does nothing when the list is empty.
     */
    public void intToVideoNewRequestVideoByPrice(){
        if (videoManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = videoManagers.get(0);
        if (manager != null) {
            manager.intToVideoNewRequestVideoByPrice();
        }
    }

    /**
     * No null check on the head is needed, because the inits add only non-null controllers to
     * these lists.
     */
    private Double getClusterBestVideo1Price() {
        if (videoManagers.isEmpty()) {
            return 0.0;
        }
        return videoManagers.get(0).getClusterBestVideo1Price();
    }

    private Double getBestInterstitial1Price() {
        if (interstitialManagers.isEmpty()) {
            return 0.0;
        }
        return interstitialManagers.get(0).getBestInterstitial1Price();
    }

    private void showInterstitialToVideo(double videoPrice) {
        if (interstitialManagers.isEmpty()) {
            return;
        }
        BaseAdController manager = interstitialManagers.get(0);
        if (manager != null) {
            manager.showInterstitialToVideo(videoPrice);
        }
    }

    /**
     * Destroys every controller, then clears NumUtil and the configs, then destroys the network
     * config.
     */
    public void onDestroy() {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.onDestroy();
        }
        NumUtil.getInstance().clear();
        // Cleared rather than set to null, so the lookup scans still work on this instance.
        if (adzConfigs != null) {
            adzConfigs.clear();
        }
        if (netConfig != null) {
            netConfig.onDestroy();
            netConfig = null;
        }
        // Listeners registered in startSynNetConfig still refer to this instance; its netConfig is
        // now null, so they skip the config request.
        instance = null;
    }

    /**
     * Removes the splash through its controller first, then the hot splash overlay.
     */
    public void removeSplash(Context context) {
        if (splashManager != null) {
            splashManager.removeSplash(context);
        }
        removeHotSplash(context);
    }
    /**
     * Unlike hotSplashClosed, this neither notifies nor clears hotSplashCaller. It empties and
     * drops the overlay, so the next hot splash builds a new one.
     */
    public void removeHotSplash(Context context) {
        if (hotSplashRootView != null) {
            hotSplashRootView.removeAllViews();
            ViewGroup viewParent = (ViewGroup) hotSplashRootView.getParent();
            if (viewParent != null) {
                viewParent.removeView(hotSplashRootView);
            }
            // After dropping the overlay, the decor view is stripped as well.
            hotSplashRootView = null;
        }
        onDestroySplash(context);
    }

    // 移除DecorView中除第一个以外的子View
    public void onDestroySplash(Context context) {
        // The context must be an Activity; any exception, including a failed cast, is caught and
        // printed.
        try {
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            // Keeps only the first decor child. Example: 3 children means removeViews(1, 2).
            if (decorView != null && decorView.getChildCount() > 1) {
                decorView.removeViews(1, decorView.getChildCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Controllers pause first, then NumUtil and PriceUtils; resume follows the same order.
     */
    public void pause(Context context) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.pause(context);
        }
        NumUtil.getInstance().pause();
        PriceUtils.getInstance().pause();
    }

    public void resume(Context context) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.resume(context);
        }
        NumUtil.getInstance().resume();
        PriceUtils.getInstance().resume();
    }

    /**
     * Calls stopSynNetConfig, then stops every controller.
     */
    public void stop(Context context) {
        stopSynNetConfig();
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.stop(context);
        }
    }

    /**
     * 开启测试模式
     */
    public void openTestMode(int platform) {
        // Platform 1 and 3 use the same keys as union types 1 and 3 in getAdsManager; any other
        // value does nothing.
        BaseAdController adsAdapterBase = null;
        switch (platform) {
            case 1:
                adsAdapterBase = getAdsManagerAdapter(ADMOB_MANAGER);
                break;
            case 3:
                adsAdapterBase = getAdsManagerAdapter(MAX_MANAGER);
                break;
        }
        if (adsAdapterBase != null) {
            adsAdapterBase.openTestMode();
        }
    }

    /**
     * Returns null when the key is absent or the map is null.
     */
    public BaseAdController getAdsManagerAdapter(String key) {
        if (mManagerMap != null && mManagerMap.containsKey(key)) {
            return mManagerMap.get(key);
        }
        return null;
    }

    /**
     * The game SDK gets the config's own params when they are present and non-empty, and a fixed
     * default map otherwise.
     */
    public void setGameAdsConfig() {
        GameAdsConfig adsConfig = getGameAdsConfig();
        if (adsConfig != null && !adsConfig.callBackGameParams.isEmpty()) {
            GameReporter.getInstance().setAdConfig(adsConfig.callBackGameParams.get("pid"), adsConfig);
            GameSdk.setGameAdsConfig(adsConfig.callBackGameParams);
        } else {
            // Defaults sent when no "NATIVE" game config exists or its params are empty.
            HashMap<String, Object> params = new HashMap<>();
            params.put("splashTime", 30);
            params.put("pid", "");
            params.put("appid", "");
            params.put("isClick", 0);
            GameSdk.setGameAdsConfig(params);
        }
    }

    /**
     * Native-over configs are looked up with adzType 3 and gated by NumUtil.
     */
    public void initNativeOverAds(Context context, NativeOverListener nativeOverListener) {
        nativeOverAdsListener = nativeOverListener;
        NativeOverConfig config = getNativeOverConfig(3);
        if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            nativeOverManager = getAdsManager(config.adzUnionType);
            if (nativeOverManager != null) {
                nativeOverManager.initNativeOver(config, context, nativeOverListener);
            }
        }
    }

    /**
     * Numbers without a case, such as 4, return null, so the calling init skips that format.
     */
    private BaseAdController getAdsManager(int gameUnionType) {
        BaseAdController manager = null;
        switch (gameUnionType) {
            case 1:
                manager = getAdsManagerAdapter(ADMOB_MANAGER);
                break;
            case 0:
                manager = getAdsManagerAdapter(ADV_MANAGER);
                break;
            case 3:
                manager = getAdsManagerAdapter(MAX_MANAGER);
                break;
            case 2:
                manager = getAdsManagerAdapter(GDT_MANAGER);
                break;
            case 5:
                manager = getAdsManagerAdapter(IRONSOURCE_MANAGER);
                break;
            case 6:
                manager = getAdsManagerAdapter(TRADPLUS_MANAGER);
                break;
        }
        return manager;
    }

    /**
     * Empties the nested map and all four per-platform maps together.
     */
    public void clearVirIds() {
        virIdConfigs.clear();
        maxChildConfigs.clear();
        admobChildConfigs.clear();
        ironsourceChildConfigs.clear();
        tradplusChildConfigs.clear();
    }

    public void putVirIds(String key, Map<String, VirIds> value) {
        virIdConfigs.put(key, value);
    }

    public Map<String, VirIds> getVirIds(String key) {
        return virIdConfigs.get(key);
    }

    /**
     * Returns null when either the platform name or the virtual id is unknown.
     */
    public VirIds getChildConfig(String platformName, String virId) {
        VirIds virIds = null;
        if (virIdConfigs.get(platformName) != null) {
            virIds = virIdConfigs.get(platformName).get(virId);
        }
        return virIds;
    }

    /**
     * Fans out to every controller, as initAdsSdk and the methods after it do.
     */
    public void initSplashSdk(Application app) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.initSplashSdk(app);
        }

    }

    public void initAdsSdk(Application app) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.initAdsSdk(app);
        }

    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.initInGameFirstSceneLoadEnd(context);
        }
    }

    public void startRquestAds(Context context) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.startRquestAds(context);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every controller sees the back press, and the result is false whatever they do with it.
     */
    public boolean onBackPressed() {
        for (BaseAdController adsManagerBase : mManagerMap.values()) {
            adsManagerBase.onBackPressed();
        }
        return false;
    }

    /**
     * Stored in a volatile field and returned as is by isIntToVideo.
     */
    public void setIntToVideo(boolean intToVideo){
        isIntToVideo=intToVideo;
    }

    public boolean isIntToVideo(){
        return isIntToVideo;
    }
}
