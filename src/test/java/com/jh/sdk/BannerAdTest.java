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
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @BeforeClass
    public static void serverFirst() {
        AdsHost.serverFirst();
    }

    private static TextView textView(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

        textView(game.getWindow().getDecorView(), "Star Cruiser").performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://dads.example/ads/landing", page.getDataString());
        until("the click", 60000, () -> gameGot("adsClickCallback", "\"adzType\":0") && serverGot("plat=2", "e=click"));

        ads.hiddenBanner();
        AdsHost.idle();
        assertFalse(screen(game).contains("Star Cruiser"));
    }
}
