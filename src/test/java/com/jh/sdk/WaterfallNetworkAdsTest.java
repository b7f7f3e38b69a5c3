package com.jh.sdk;

import static com.jh.sdk.AdNetworkHost.gameGot;
import static com.jh.sdk.AdNetworkHost.launch;
import static com.jh.sdk.AdNetworkHost.network;
import static com.jh.sdk.AdNetworkHost.slot;
import static com.jh.sdk.AdNetworkHost.tap;
import static com.jh.sdk.AdNetworkHost.waitFor;
import static com.jh.sdk.AdsHost.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;
import stubads.NetworkAds;

/** The networks that the ad config names in a slot's waterfall, each shown from the game's call. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallNetworkAdsTest {
    private static final String MOLOCO = "moloco-app,";

    @After
    public void closeTheGame() {
        AdNetworkHost.close();
    }

    /** Moloco's banner, interstitial and rewarded video; the interstitial waterfall moves on to Moloco when Mintegral, its first group, has no ad. */
    @Test
    public void molocoAdsShowAfterAMintegralNoFill() {
        NetworkAds.answer("Mintegral", NetworkAds.Answer.NO_FILL);
        GameAct game = launch(slot("BANNER", 0, "\"bannerType\":0", network(283, 1, MOLOCO + "banner"), ""),
                slot("INTERSTITAL", 1, "\"playinters\":0",
                        network(661, 1, "mtg-app,mtg-key,inters") + "," + network(283, 2, MOLOCO + "inters"), ""),
                slot("VIDEO", 4, "\"videotype\":0", network(283, 1, MOLOCO + "video"), ""));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        View screenView = game.getWindow().getDecorView();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Moloco banner", () -> screen(game).contains("Moloco"));

        ads.loadInterstitial();
        waitFor("a ready interstitial", () -> ads.isInterstitialReady("level", "0"));
        ads.showInterstitial("level");
        waitFor("the shown interstitial", () -> gameGot("interstitialResultCallback", "\"result\":1"));
        assertTrue(screen(game).contains("Moloco ad"));
        assertFalse(screen(game).contains("Mintegral"));
        tap(screenView, "Moloco ad");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":1"));
        tap(screenView, "Close");
        waitFor("the close", () -> gameGot("interstitialCloseCallback", ""));

        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        ads.showVideo("reward");
        waitFor("the video", () -> gameGot("videoShow", "\"videoFlag\":0"));
        tap(screenView, "Close");
        waitFor("the reward", () -> gameGot("afterVideo", "\"videoFlag\":0"));
    }

    /** LevelPlay's banner reports its impression's revenue; a Unity Ads video that the user skips earns no reward. */
    @Test
    public void levelPlayBannerAndASkippedUnityVideo() {
        GameAct game = launch(slot("BANNER", 0, "\"bannerType\":0", network(734, 1, "levelplay-key,banner"), ""),
                slot("VIDEO", 4, "\"videotype\":0", network(244, 1, "unity-game,inters"), ""));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        View screenView = game.getWindow().getDecorView();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the LevelPlay banner", () -> screen(game).contains("LevelPlay"));
        waitFor("the revenue", () -> gameGot("adsShowValue", "\"adzCode\":\"BANNER\""));
        tap(screenView, "LevelPlay");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        ads.showVideo("reward");
        waitFor("the video", () -> gameGot("videoShow", "\"videoFlag\":0"));
        assertTrue(screen(game).contains("Unity Ads ad"));
        tap(screenView, "Skip");
        waitFor("the video's end", () -> gameGot("afterVideoFailed", "\"videoFlag\":0"));
        assertFalse(gameGot("afterVideo", ""));
    }

    /** Vungle's native banner renders before it counts as loaded; the hot splash covers the game until closed. */
    @Test
    public void vungleBannerAndHotSplashShow() {
        GameAct game = launch(slot("BANNER", 0, "\"bannerType\":0", network(196, 1, "vungle-app,native-banner"), ""),
                slot("HOTSPLASH", 2, "\"hotsplash\":1", network(111, 1, "vungle-app,hot-splash"), ""));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        View screenView = game.getWindow().getDecorView();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Vungle banner", () -> screen(game).contains("Vungle A placeholder native ad"));
        tap(screenView, "Vungle");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.ShowHotSplash(game, null);
        AdsHost.idle();
        assertTrue(screen(game).contains("Vungle ad"));
        tap(screenView, "Vungle ad");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":2"));
        tap(screenView, "Close");
        assertFalse(screen(game).contains("Vungle ad"));
    }

    /** The first request starts Maticoo; the banner's next round shows its native ad, whose call to action the game hears tapped. */
    @Test
    public void maticooNativeBannerShows() {
        GameAct game = launch(slot("BANNER", 0, "\"bannerType\":0", network(259, 1, "maticoo-app,banner"), ""));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Maticoo banner", () -> screen(game).contains("Maticoo A placeholder native ad"));
        tap(game.getWindow().getDecorView(), "Install");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));
    }
}
