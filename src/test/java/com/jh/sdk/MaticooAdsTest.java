package com.jh.sdk;

import static com.jh.sdk.AdNetworkHost.launchWith;
import static com.jh.sdk.AdNetworkHost.network;
import static com.jh.sdk.AdNetworkHost.slot;
import static com.jh.sdk.AdNetworkHost.tap;
import static com.jh.sdk.AdNetworkHost.waitFor;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.screen;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class MaticooAdsTest {

    /** The first request starts Maticoo; the banner's next round shows its native ad, whose call to action the game hears tapped. */
    @Test
    public void maticooNativeBannerShows() {
        launchWith(slot("BANNER", 0, "\"bannerType\":0", network(259, 1, "maticoo-app,banner"), ""));
        GameAct game = AdsHost.startGame();
        AdsHost.startAds(game);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Maticoo banner", () -> screen(game).contains("Maticoo A placeholder native ad"));
        tap(game.getWindow().getDecorView(), "Install");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));
    }
}
