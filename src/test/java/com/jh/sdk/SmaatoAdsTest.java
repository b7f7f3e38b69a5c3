package com.jh.sdk;

import static com.jh.sdk.AdNetworkHost.bidder;
import static com.jh.sdk.AdNetworkHost.launchWith;
import static com.jh.sdk.AdNetworkHost.slot;
import static com.jh.sdk.AdNetworkHost.waitFor;
import static com.jh.sdk.AdsHost.find;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.serverGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class SmaatoAdsTest {

    /** Smaato's server-side bid brings an HTML banner; its impression and click trackers go out, and a tap opens its page. */
    @Test
    public void smaatoBannerShowsAndTracks() {
        launchWith(slot("BANNER", 0, "\"bannerType\":0", "", bidder(886, "smaato-publisher,banner-space")));
        GameAct game = AdsHost.startGame();
        AdsHost.startAds(game);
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
