package com.jh.sdk;

import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.BANNER;
import static com.jh.sdk.AdsHost.none;
import static com.jh.sdk.AdsHost.shows;
import static com.jh.sdk.AdsHost.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Waits.passing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import space.fighter.shooting.games.GameAct;
import stubads.NetworkAds;

@RunWith(RobolectricTestRunner.class)
public class NetworkBannerTest {
    /** The SDKs answer after a while: the waits let time pass on the main thread. */
    private static final Duration TICK = Duration.ofMillis(50);

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** The game's banner shows this network's ad; a tap on it reaches the game as a click. */
    private static void showBanner(GameAct game, String network) {
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadBanner();
        ads.showBanner(1, false, 0);
        passing("the banner", 20000, TICK, () -> shows(game, network + " ad"));
        AdsHost.tap(game, network + " ad");
        passing("the click", 20000, TICK, () -> gameGot("adsClickCallback", "\"adzType\":0"));
    }

    /** AppLovin has no banner: the waterfall asks Five next, whose banner shows. */
    @Test
    public void fiveBannerAfterAppLovinHasNone() {
        NetworkAds.answer("AppLovin", NetworkAds.Answer.NO_FILL);
        GameAct game = AdsHost.start(slot(BANNER, new String[]{"657:applovin-zone", "141:five-app,five-slot"}));
        showBanner(game, "Five");
        assertEquals(List.of("AppLovin", "Five"), NetworkAds.asked());
        AdsSdkFacade.getInstance().hiddenBanner();
        AdsHost.idle();
        assertFalse(shows(game, "Five ad"));
    }

    /** MAX's native ad outbids BidMachine on the device and shows as the banner, with its title. */
    @Test
    public void maxNativeBannerOutbidsBidMachine() {
        GameAct game = AdsHost.start(slot(BANNER, none(), "145:max-native-unit", "870:bidmachine-source"));
        showBanner(game, "AppLovin");
        assertTrue(shows(game, "A placeholder native ad"));
        assertTrue(NetworkAds.asked().contains("BidMachine"));
        assertFalse(shows(game, "BidMachine ad"));
    }

    /** BidMachine bids alone on the device and its banner shows. */
    @Test
    public void bidMachineBanner() {
        GameAct game = AdsHost.start(slot(BANNER, none(), "870:bidmachine-source"));
        showBanner(game, "BidMachine");
    }
}
