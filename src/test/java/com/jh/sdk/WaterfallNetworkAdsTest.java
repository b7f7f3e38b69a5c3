package com.jh.sdk;

import static com.jh.sdk.AdsHost.BANNER;
import static com.jh.sdk.AdsHost.HOT_SPLASH;
import static com.jh.sdk.AdsHost.INTERSTITIAL;
import static com.jh.sdk.AdsHost.VIDEO;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.slot;
import static com.jh.sdk.AdsHost.start;
import static com.jh.sdk.AdsHost.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Waits.passing;
import static stubserver.Waits.until;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import space.fighter.shooting.games.GameAct;
import stubads.NetworkAds;

/** The networks that the ad config names in a slot's waterfall, each shown from the game's call. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallNetworkAdsTest {
    private static final String MOLOCO = "283:moloco-app,";
    /** A request that only started its SDK is asked again: the waits let time pass on the main thread. */
    private static final Duration TICK = Duration.ofMillis(500);

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** Moloco's banner, interstitial and rewarded video; the interstitial waterfall moves on to Moloco when Mintegral, its first group, has no ad. */
    @Test
    public void molocoAdsShowAfterAMintegralNoFill() {
        NetworkAds.answer("Mintegral", NetworkAds.Answer.NO_FILL);
        GameAct game = start(slot(BANNER, new String[]{MOLOCO + "banner"}),
                slot(INTERSTITIAL, new String[]{"661:mtg-app,mtg-key,inters", MOLOCO + "inters"}),
                slot(VIDEO, new String[]{MOLOCO + "video"}));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        passing("the Moloco banner", 30000, TICK, () -> screen(game).contains("Moloco"));

        ads.loadInterstitial();
        passing("a ready interstitial", 30000, TICK, () -> ads.isInterstitialReady("level", "0"));
        ads.showInterstitial("level");
        passing("the shown interstitial", 30000, TICK, () -> gameGot("interstitialResultCallback", "\"result\":1"));
        assertTrue(screen(game).contains("Moloco ad"));
        assertFalse(screen(game).contains("Mintegral"));
        tap(game, "Moloco ad");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":1"));
        tap(game, "Close");
        passing("the close", 30000, TICK, () -> gameGot("interstitialCloseCallback", ""));

        ads.loadVideo();
        passing("a ready video", 30000, TICK, ads::isVideoReady);
        ads.showVideo("reward");
        passing("the video", 30000, TICK, () -> gameGot("videoShow", "\"videoFlag\":0"));
        tap(game, "Close");
        passing("the reward", 30000, TICK, () -> gameGot("afterVideo", "\"videoFlag\":0"));
    }

    /** Moloco's SDK cannot start without its app id: the request fails at once, and the interstitial waterfall moves on to Bigo before any timeout (the main looper's clock stands still). */
    @Test
    public void interstitialMovesOnWhenMolocoCannotStart() {
        start(slot(INTERSTITIAL, new String[]{"283:,inters", "238:bigo-app,bigo-slot"}));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadInterstitial();
        until("a ready interstitial", 20000, () -> ads.isInterstitialReady("level", "0"));
    }

    /** LevelPlay's banner reports its impression's revenue; a Unity Ads video that the user skips earns no reward. */
    @Test
    public void levelPlayBannerAndASkippedUnityVideo() {
        GameAct game = start(slot(BANNER, new String[]{"734:levelplay-key,banner"}),
                slot(VIDEO, new String[]{"244:unity-game,inters"}));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        passing("the LevelPlay banner", 30000, TICK, () -> screen(game).contains("LevelPlay"));
        passing("the revenue", 30000, TICK, () -> gameGot("adsShowValue", "\"adzCode\":\"BANNER\""));
        tap(game, "LevelPlay");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.loadVideo();
        passing("a ready video", 30000, TICK, ads::isVideoReady);
        ads.showVideo("reward");
        passing("the video", 30000, TICK, () -> gameGot("videoShow", "\"videoFlag\":0"));
        assertTrue(screen(game).contains("Unity Ads ad"));
        tap(game, "Skip");
        passing("the video's end", 30000, TICK, () -> gameGot("afterVideoFailed", "\"videoFlag\":0"));
        assertFalse(gameGot("afterVideo", ""));
    }

    /** Vungle's native banner renders before it counts as loaded; the hot splash covers the game until closed. */
    @Test
    public void vungleBannerAndHotSplashShow() {
        GameAct game = start(slot(BANNER, new String[]{"196:vungle-app,native-banner"}),
                slot(HOT_SPLASH, new String[]{"111:vungle-app,hot-splash"}));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        passing("the Vungle banner", 30000, TICK, () -> screen(game).contains("Vungle A placeholder native ad"));
        tap(game, "Vungle");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.ShowHotSplash(game, null);
        AdsHost.idle();
        assertTrue(screen(game).contains("Vungle ad"));
        tap(game, "Vungle ad");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":2"));
        tap(game, "Close");
        assertFalse(screen(game).contains("Vungle ad"));
    }

    /** The first request starts Maticoo; the banner's next round shows its native ad, whose call to action the game hears tapped; hidden by the game, it comes back when the game shows the banner again. */
    @Test
    public void maticooNativeBannerShows() {
        GameAct game = start(slot(BANNER, new String[]{"259:maticoo-app,banner"}));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        passing("the Maticoo banner", 30000, TICK, () -> screen(game).contains("Maticoo A placeholder native ad"));
        tap(game, "Install");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));
        ads.hiddenBanner();
        assertFalse(screen(game).contains("Maticoo"));
        ads.showBanner(1, false, 0);
        passing("the Maticoo banner again", 30000, TICK, () -> screen(game).contains("Maticoo A placeholder native ad"));
    }
}
