package com.jh.sdk;

import static com.jh.sdk.AdNetworkHost.bidder;
import static com.jh.sdk.AdNetworkHost.launchWith;
import static com.jh.sdk.AdNetworkHost.slot;
import static com.jh.sdk.AdNetworkHost.tap;
import static com.jh.sdk.AdNetworkHost.waitFor;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.serverGot;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdsTest {
    private static final String IDS = "mtg-app,mtg-key,";

    /** Mintegral bids in the app for the native banner and the interstitial, and through the bidding server for the video. */
    @Test
    public void mintegralBannerInterstitialAndVideoShow() {
        launchWith(slot("BANNER", 0, "\"bannerType\":0", "", bidder(327, IDS + "native")),
                slot("INTERSTITAL", 1, "\"playinters\":0", "", bidder(326, IDS + "inters")),
                slot("VIDEO", 4, "\"videotype\":0", "", bidder(789, IDS + "video")));
        GameAct game = AdsHost.startGame();
        AdsHost.startAds(game);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        View screenView = game.getWindow().getDecorView();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Mintegral banner", () -> screen(game).contains("Mintegral A placeholder native ad"));
        tap(screenView, "Mintegral");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.loadInterstitial();
        waitFor("a ready interstitial", () -> ads.isInterstitialReady("level", "0"));
        ads.showInterstitial("level");
        waitFor("the shown interstitial", () -> gameGot("interstitialResultCallback", "\"result\":1"));
        assertTrue(screen(game).contains("Mintegral ad"));
        tap(screenView, "Close");
        waitFor("the close", () -> gameGot("interstitialCloseCallback", ""));

        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        assertTrue(serverGot("plat=789", "zone=VIDEO", "e=win"));
        ads.showVideo("reward");
        waitFor("the video", () -> gameGot("videoShow", "\"videoFlag\":0"));
        tap(screenView, "Close");
        waitFor("the reward", () -> gameGot("afterVideo", "\"videoFlag\":0"));
        assertFalse(gameGot("afterVideoFailed", ""));
        assertFalse(screen(game).contains("Mintegral ad"));
    }
}
