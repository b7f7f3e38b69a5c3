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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class VungleAdsTest {

    /** Vungle starts with the app; its native banner renders before it counts as loaded, and the hot splash covers the game until closed. */
    @Test
    public void vungleBannerAndHotSplashShow() {
        launchWith(slot("BANNER", 0, "\"bannerType\":0", network(196, 1, "vungle-app,native-banner"), ""),
                slot("HOTSPLASH", 2, "\"hotsplash\":1", network(111, 1, "vungle-app,hot-splash"), ""));
        GameAct game = AdsHost.startGame();
        AdsHost.startAds(game);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the Vungle banner", () -> screen(game).contains("Vungle A placeholder native ad"));
        tap(game.getWindow().getDecorView(), "Vungle");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.ShowHotSplash(game, null);
        AdsHost.idle();
        assertTrue(screen(game).contains("Vungle ad"));
        tap(game.getWindow().getDecorView(), "Vungle ad");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":2"));
        tap(game.getWindow().getDecorView(), "Close");
        assertFalse(screen(game).contains("Vungle ad"));
    }
}
