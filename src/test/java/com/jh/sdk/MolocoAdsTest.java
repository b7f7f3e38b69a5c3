package com.jh.sdk;

import static com.jh.sdk.AdNetworkHost.launchWith;
import static com.jh.sdk.AdNetworkHost.network;
import static com.jh.sdk.AdNetworkHost.slot;
import static com.jh.sdk.AdNetworkHost.tap;
import static com.jh.sdk.AdNetworkHost.waitFor;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;
import stubads.NetworkAds;

@RunWith(RobolectricTestRunner.class)
public class MolocoAdsTest {
    private static final String IDS = "moloco-app,";

    /** Moloco's banner, interstitial and rewarded video; the interstitial waterfall moves on to Moloco when Mintegral, its first group, has no ad. */
    @Test
    public void molocoAdsShowAfterANoFill() {
        launchWith(slot("BANNER", 0, "\"bannerType\":0", network(283, 1, IDS + "banner"), ""),
                slot("INTERSTITAL", 1, "\"playinters\":0",
                        network(661, 1, "mtg-app,mtg-key,inters") + "," + network(283, 2, IDS + "inters"), ""),
                slot("VIDEO", 4, "\"videotype\":0", network(283, 1, IDS + "video"), ""));
        NetworkAds.answer("Mintegral", NetworkAds.Answer.NO_FILL);
        GameAct game = AdsHost.startGame();
        AdsHost.startAds(game);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        View screenView = game.getWindow().getDecorView();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Moloco banner", () -> screen(game).contains("Moloco"));

        ads.loadInterstitial();
        AdsHost.waitFor("a ready interstitial", () -> ads.isInterstitialReady("level", "0"));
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
}
