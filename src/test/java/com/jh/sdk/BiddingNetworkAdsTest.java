/*
 * Checks that networks named only as a slot's bidders fill the banner, the interstitial and the
 * video. Each test writes its config through start, which ends the ads of the earlier start and
 * opens the game again, so the slots hold no waterfall and every ad comes from a bid. Waits use
 * passing with TICK, so main-thread time moves on between checks, and finish resets the networks
 * and endpoints after each test.
 */
package com.jh.sdk;

import static com.jh.sdk.AdsHost.BANNER;
import static com.jh.sdk.AdsHost.INTERSTITIAL;
import static com.jh.sdk.AdsHost.VIDEO;
import static com.jh.sdk.AdsHost.find;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.none;
import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.serverGot;
import static com.jh.sdk.AdsHost.slot;
import static com.jh.sdk.AdsHost.start;
import static com.jh.sdk.AdsHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Waits.passing;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import space.fighter.shooting.games.GameAct;

/** The networks that the ad config names as a slot's bidders, in the app or through the bidding server. */
@RunWith(RobolectricTestRunner.class)
public class BiddingNetworkAdsTest {
    /**
     * The shared ids after "327:" and the others: slot() splits at the first colon, so "327:" plus
     * this plus "native" gives platId 327 and the ids "mtg-app,mtg-key,native".
     */
    private static final String MINTEGRAL = "mtg-app,mtg-key,";
    /** A request that only started its SDK is asked again: the waits let time pass on the main thread. */
    private static final Duration TICK = Duration.ofMillis(500);

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** Mintegral bids in the app for the native banner and the interstitial, and through the bidding server for the video. */
    @Test
    public void mintegralBannerInterstitialAndVideoShow() {
        // none() leaves each waterfall empty, so bidders 327, 326 and 789 alone serve the three
        // slots.
        GameAct game = start(slot(BANNER, none(), "327:" + MINTEGRAL + "native"),
                slot(INTERSTITIAL, none(), "326:" + MINTEGRAL + "inters"),
                slot(VIDEO, none(), "789:" + MINTEGRAL + "video"));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        passing("the Mintegral banner", 30000, TICK, () -> screen(game).contains("Mintegral A placeholder native ad"));
        // tap needs a shown view whose whole text is the name; the click goes to its nearest
        // clickable parent.
        tap(game, "Mintegral");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.loadInterstitial();
        // The scene "level" must be ready before showInterstitial uses the same scene.
        passing("a ready interstitial", 30000, TICK, () -> ads.isInterstitialReady("level", "0"));
        ads.showInterstitial("level");
        passing("the shown interstitial", 30000, TICK, () -> gameGot("interstitialResultCallback", "\"result\":1"));
        assertTrue(screen(game).contains("Mintegral ad"));
        // Closing the full-screen ad must reach the game as interstitialCloseCallback.
        tap(game, "Close");
        passing("the close", 30000, TICK, () -> gameGot("interstitialCloseCallback", ""));

        ads.loadVideo();
        passing("a ready video", 30000, TICK, ads::isVideoReady);
        ads.showVideo("reward");
        // The video comes through the bidding server, so its win notice for plat 789 and zone
        // VIDEO is checked along with the show.
        passing("the video and the won bid's notice", 30000, TICK, () -> gameGot("videoShow", "\"videoFlag\":0")
                && serverGot("plat=789", "zone=VIDEO", "e=win"));
        tap(game, "Close");
        passing("the reward", 30000, TICK, () -> gameGot("afterVideo", "\"videoFlag\":0"));
        // After the close, only the reward came, with no failure, and the ad is gone from the
        // screen.
        assertFalse(gameGot("afterVideoFailed", ""));
        assertFalse(screen(game).contains("Mintegral ad"));
    }

    /** Smaato's server-side bid brings an HTML banner; its impression and click trackers go out, and a tap opens its page. */
    @Test
    public void smaatoBannerShowsAndTracks() {
        // One server-side bidder, 886, with its publisher and space ids.
        GameAct game = start(slot(BANNER, none(), "886:smaato-publisher,banner-space"));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        // The banner counts as shown once a visible WebView is in the tree; its loaded HTML must
        // name the network.
        passing("the Smaato banner", 30000, TICK, () -> find(game.getWindow().getDecorView(), WebView.class) != null);
        WebView ad = find(game.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Smaato"));
        passing("the impression", 30000, TICK, () -> serverGot("plat=886", "e=win") && serverGot("plat=886", "e=imp"));

        // A link tap is played by calling the WebView client's URL override, which must open the
        // page and send the click tracker.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "https://dads.example/ads/landing");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("https://dads.example/ads/landing", page.getDataString());
        passing("the click", 30000, TICK, () -> gameGot("adsClickCallback", "\"adzType\":0") && serverGot("plat=886", "e=click"));
    }
}
