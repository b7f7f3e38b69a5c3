package com.jh.sdk;

import static com.jh.sdk.AdNetworkHost.bidder;
import static com.jh.sdk.AdNetworkHost.gameGot;
import static com.jh.sdk.AdNetworkHost.launch;
import static com.jh.sdk.AdNetworkHost.slot;
import static com.jh.sdk.AdNetworkHost.tap;
import static com.jh.sdk.AdNetworkHost.waitFor;
import static com.jh.sdk.AdsHost.find;
import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.serverGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

/** The networks that the ad config names as a slot's bidders, in the app or through the bidding server. */
@RunWith(RobolectricTestRunner.class)
public class BiddingNetworkAdsTest {
    private static final String MINTEGRAL = "mtg-app,mtg-key,";

    @After
    public void closeTheGame() {
        AdNetworkHost.close();
    }

    /** Mintegral bids in the app for the native banner and the interstitial, and through the bidding server for the video. */
    @Test
    public void mintegralBannerInterstitialAndVideoShow() {
        GameAct game = launch(slot("BANNER", 0, "\"bannerType\":0", "", bidder(327, MINTEGRAL + "native")),
                slot("INTERSTITAL", 1, "\"playinters\":0", "", bidder(326, MINTEGRAL + "inters")),
                slot("VIDEO", 4, "\"videotype\":0", "", bidder(789, MINTEGRAL + "video")));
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
        ads.showVideo("reward");
        waitFor("the video and the won bid's notice", () -> gameGot("videoShow", "\"videoFlag\":0")
                && serverGot("plat=789", "zone=VIDEO", "e=win"));
        tap(screenView, "Close");
        waitFor("the reward", () -> gameGot("afterVideo", "\"videoFlag\":0"));
        assertFalse(gameGot("afterVideoFailed", ""));
        assertFalse(screen(game).contains("Mintegral ad"));
    }

    /** Smaato's server-side bid brings an HTML banner; its impression and click trackers go out, and a tap opens its page. */
    @Test
    public void smaatoBannerShowsAndTracks() {
        GameAct game = launch(slot("BANNER", 0, "\"bannerType\":0", "", bidder(886, "smaato-publisher,banner-space")));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Smaato banner", () -> find(game.getWindow().getDecorView(), WebView.class) != null);
        WebView ad = find(game.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Smaato"));
        waitFor("the impression", () -> serverGot("plat=886", "e=win") && serverGot("plat=886", "e=imp"));

        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "https://dads.example/ads/landing");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("https://dads.example/ads/landing", page.getDataString());
        waitFor("the click", () -> gameGot("adsClickCallback", "\"adzType\":0") && serverGot("plat=886", "e=click"));
    }
}
