package com.jh.sdk;

import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.serverGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Waits.until;

import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import space.fighter.shooting.games.GameAct;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @BeforeClass
    public static void serverFirst() {
        AdsHost.serverFirst();
    }

    /** The ads close after each test, as when the game exits. */
    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** How many calls to the server stand-in under this path carry this text. */
    private static long calls(String path, String part) {
        return AdsHost.SERVER.calls(path).stream().filter(c -> (c.query + c.body).contains(part)).count();
    }

    /** The better bid (native, 2.5) shows; the loser (HTML, 1.5) hears it lost; a click opens the ad's page. */
    @Test
    public void theGamesBannerShowsTheWinningBid() {
        GameAct game = AdsHost.startGame();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        until("the banner", 60000, () -> screen(game).contains("Star Cruiser"));
        assertTrue(screen(game).contains("Fly with the fleet"));
        until("the notices", 60000, () -> serverGot("plat=2", "e=win", "price=2.5") && serverGot("plat=1", "e=loss")
                && serverGot("plat=2", "e=imp") && serverGot("plat=2", "e=bill"));
        until("the revenue", 60000, () -> gameGot("adsShowValue", "\"adzCode\":\"BANNER\""));

        AdsHost.text(game.getWindow().getDecorView(), "Star Cruiser").performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://dads.example/ads/landing", page.getDataString());
        until("the click", 60000, () -> gameGot("adsClickCallback", "\"adzType\":0") && serverGot("plat=2", "e=click"));

        ads.hiddenBanner();
        AdsHost.idle();
        assertFalse(screen(game).contains("Star Cruiser"));
    }

    /** A shown bid banner leaves the slot to the next bid round: at the refresh time the newly bid banner shows. */
    @Test
    public void theBannerRefreshesWithANewBid() {
        long rounds = calls("/ads/bid/", "\"zKey\":\"BANNER\"");
        long shown = calls("/ads/track", "zone=BANNER&e=imp");
        GameAct game = AdsHost.startGame();
        AdsSdkFacade.getInstance().loadBanner();
        AdsSdkFacade.getInstance().showBanner(1, false, 0);
        until("the banner", 60000, () -> screen(game).contains("Star Cruiser"));
        Waits.passing("the second round's banner", 60000, Duration.ofSeconds(1),
                () -> calls("/ads/bid/", "\"zKey\":\"BANNER\"") >= rounds + 2 && calls("/ads/track", "zone=BANNER&e=imp") >= shown + 2);
    }
}
