/*
 * A singleton that starts the ad mediation and connects each ad slot to the game. initInAllProcess
 * loads the config once, and init adds the networks' SDKs, the config refresh and the error
 * messages, also once. registerSlots runs init and then registers every slot with the facade, each
 * with a listener that turns slot events into GameCallbackHelper calls. destroyed resets both
 * once-flags so the whole start can run again. While the facade's int-to-video flag is set, an
 * interstitial reports through the video callbacks, and the video listeners track whether a reward
 * came before the close.
 */
package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.adapters.AdPlatformAdapter;
import com.jh.sdk.AdsSdkFacade;
import com.jh.utils.ErrorMsgManager;
import com.jh.utils.LogUtil;

import java.util.HashSet;

import adlistener.BannerListener2;
import adlistener.IconListener;
import adlistener.InterstitialListener;
import adlistener.NativeOverListener;
import adlistener.SplashListener;
import adlistener.VideoListener;
import app.callback2.GameCallbackHelper;

/**
 * The ads of the game: starts the mediation (the config, the networks' SDKs, the config
 * refresh), registers each slot with a listener that tells the game what its ads do, and passes
 * the prices the mediation finds to the game.
 */
public class AdsManager {
    /** The video kinds as the game knows them: rewarded, insert and custom video. */
    static final int VIDEO = 0;
    static final int INSERT_VIDEO = 1;
    static final int CUSTOM_VIDEO = 2;

    /**
     * Created eagerly with the class, so getInstance needs no lock.
     */
    private static final AdsManager INSTANCE = new AdsManager();
    /**
     * Guards initInAllProcess; destroyed resets it.
     */
    private boolean configLoaded;
    /**
     * Guards the SDK start in init; destroyed resets it.
     */
    private boolean started;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    private static GameCallbackHelper game() {
        return GameCallbackHelper.getInstance();
    }

    /** Loads the mediation's classes and the ad config; once a process. */
    public synchronized void initInAllProcess(Application app) {
        if (!configLoaded) {
            // Set before initConfig runs, so a call that throws is not retried until destroyed
            // clears the flag.
            configLoaded = true;
            AdsSdkFacade.getInstance().initConfig(app);
        }
    }

    /** Starts the networks' SDKs and the config refresh; once a process. */
    public void init(Context context) {
        // The context's application context must be an Application, or this cast throws
        // ClassCastException.
        Application app = (Application) context.getApplicationContext();
        initInAllProcess(app);
        // Only the check and set are locked. The SDK start below runs outside the lock, so a
        // second caller returns at once even while the first is still starting the SDKs.
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        AdsSdkFacade.getInstance().initAdsSdk(app);
        AdsSdkFacade.getInstance().startSynNetConfig(app);
        ErrorMsgManager.getInstance().init();
    }

    /** Registers each slot on the game's screen, whose content the banners and full-screen ads join. */
    public void registerSlots(Activity activity) {
        init(activity);
        AdsSdkFacade facade = AdsSdkFacade.getInstance();
        // The game's ads config is set before any slot is registered.
        facade.setGameAdsConfig();
        // Each of the three banner slots gets its own listener, and each reports clicks with 0.
        facade.initBanner(activity, banner(0));
        facade.initCollaspBanner(activity, banner(0));
        facade.initBanner3(activity, banner(0));
        facade.initInterstitial(activity, interstitial);
        // Each video kind gets a separate listener, so the reward state of one kind never mixes
        // with another.
        facade.initVideo(activity, new GameVideoListener(VIDEO));
        facade.initInsertVideo(activity, new GameVideoListener(INSERT_VIDEO));
        facade.initCustomVideo(activity, new GameVideoListener(CUSTOM_VIDEO));
        facade.initIconAds(activity, icon);
        facade.initNativeOverAds(activity, nativeOver);
        facade.initAndLoadHotSplash(activity, hotSplash);
    }

    /** The mediation was destroyed with the game screen: the next start loads it again. */
    public synchronized void destroyed() {
        // Only the flags are cleared; nothing already started is stopped here.
        configLoaded = false;
        started = false;
    }

    /** The price of the ad a slot will show, for the game. */
    public void ecpmCallBack(int adzType, double price) {
        game().adECPMCallBack(adzType, price);
    }

    /** The consent or age answers changed: each network's SDK hears it. */
    public void updatePrivacyStates() {
        // Copied into a HashSet so that an adapter stored under several keys hears the change only
        // once.
        for (AdPlatformAdapter adapter : new HashSet<>(AdPlatformAdapter.getInstance().getAllApps().values())) {
            adapter.updatePrivacyStates();
        }
    }

    private BannerListener2 banner(final int adzType) {
        return new BannerListener2() {
            @Override
            public void onReceiveAdSuccess() {
                LogUtil.LogDByDebug("banner loaded");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                LogUtil.LogDByDebug("banner failed " + error);
            }

            @Override
            public void onShowAd() {
                LogUtil.LogDByDebug("banner shown");
            }

            @Override
            public void onClickAd() {
                // Only clicks reach the game; banner loads, failures, shows and closes are only
                // logged.
                game().onAdsClick(adzType);
            }

            @Override
            public void onCloseAd() {
                LogUtil.LogDByDebug("banner closed");
            }
        };
    }

    /** An interstitial shown in place of a rewarded video answers as that video. */
    private final InterstitialListener interstitial = new InterstitialListener() {
        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug("interstitial loaded");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            LogUtil.LogDByDebug("interstitial failed " + error);
        }

        @Override
        public void onShowAd() {
            // The flag stays set through the show; onShowAdFailed or onCloseAd clears it.
            if (AdsSdkFacade.getInstance().isIntToVideo()) {
                game().videoShow(VIDEO);
            } else {
                game().showInterstitialResultCallback(1);
            }
        }

        @Override
        public void onShowAdFailed(String error) {
            AdsSdkFacade facade = AdsSdkFacade.getInstance();
            if (facade.isIntToVideo()) {
                // Cleared before the game hears of the failure, so the next interstitial shows as
                // an ordinary one.
                facade.setIntToVideo(false);
                game().afterVideoFailed(VIDEO);
            } else {
                game().showInterstitialResultCallback(0);
            }
        }

        @Override
        public void onClickAd() {
            game().onAdsClick(1);
        }

        @Override
        public void onCloseAd() {
            AdsSdkFacade facade = AdsSdkFacade.getInstance();
            if (facade.isIntToVideo()) {
                // Cleared first, and the close then counts as a finished rewarded video at the
                // close time. For example, an interstitial shown for a video gives videoShow(0) on
                // show and afterVideo(0, now) on close.
                facade.setIntToVideo(false);
                game().afterVideo(VIDEO, System.currentTimeMillis());
            } else {
                game().nativeInterstitialCloseCallback();
            }
        }
    };

    /** A video's reward, or its end without one, goes to the game under the video's kind. */
    private static final class GameVideoListener implements VideoListener {
        private final int videoFlag;
        /**
         * Written from ad callbacks and read on close; volatile so the close sees a reward set on
         * another thread.
         */
        private volatile boolean rewarded;

        GameVideoListener(int videoFlag) {
            this.videoFlag = videoFlag;
        }

        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug("video loaded " + videoFlag);
        }

        @Override
        public void onReceiveAdFailed(String error) {
            LogUtil.LogDByDebug("video failed " + videoFlag + " " + error);
        }

        @Override
        public void onShowAd() {
            // Cleared on each show so that a reward from an earlier video cannot count for this
            // one.
            rewarded = false;
            game().videoShow(videoFlag);
        }

        @Override
        public void onShowAdFailed(String error) {
            game().afterVideoFailed(videoFlag);
        }

        @Override
        public void onClickAd() {
            game().onAdsClick(4);
        }

        @Override
        public void onVideoCompleted() {
            LogUtil.LogDByDebug("video completed " + videoFlag);
        }

        @Override
        public void onVideoRewarded(String rewardName) {
            rewarded = true;
            // The reward is reported as soon as it comes, before the close, with the time it
            // arrived.
            game().afterVideo(videoFlag, System.currentTimeMillis());
        }

        @Override
        public void onCloseAd() {
            // For example, show then reward then close gives one afterVideo and no failure, while
            // show then close with no reward gives afterVideoFailed.
            if (!rewarded) {
                game().afterVideoFailed(videoFlag);
            }
            // Reset after every close, so a second close without a new reward reports failure
            // again.
            rewarded = false;
        }
    }

    private final IconListener icon = new IconListener() {
        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug("icon loaded");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            LogUtil.LogDByDebug("icon failed " + error);
        }

        @Override
        public void onShowAd() {
            LogUtil.LogDByDebug("icon shown");
        }

        @Override
        public void onClickAd() {
            // Icon clicks go to the game with 7; the icon's other events are only logged.
            game().onAdsClick(7);
        }

        @Override
        public void onCloseAd() {
            LogUtil.LogDByDebug("icon closed");
        }
    };

    private final NativeOverListener nativeOver = new NativeOverListener() {
        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug("native over loaded");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            LogUtil.LogDByDebug("native over failed " + error);
        }

        @Override
        public void onShowAd() {
            LogUtil.LogDByDebug("native over shown");
        }

        @Override
        public void onClickAd() {
            // Native-over clicks go to the game with 3; the other events are only logged.
            game().onAdsClick(3);
        }

        @Override
        public void onCloseAd() {
            LogUtil.LogDByDebug("native over closed");
        }
    };

    private final SplashListener hotSplash = new SplashListener() {
        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug("hot splash loaded");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            LogUtil.LogDByDebug("hot splash failed " + error);
        }

        @Override
        public void onShowAd() {
            LogUtil.LogDByDebug("hot splash shown");
        }

        @Override
        public void onClickAd() {
            // Hot splash clicks go to the game with 2; loads, failures, shows and closes are only
            // logged.
            game().onAdsClick(2);
        }

        @Override
        public void onCloseAd() {
            LogUtil.LogDByDebug("hot splash closed");
        }
    };
}
