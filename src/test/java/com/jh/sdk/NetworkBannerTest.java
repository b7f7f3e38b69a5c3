package com.jh.sdk;

import static com.jh.sdk.NetworkAds.gameGot;
import static com.jh.sdk.NetworkAds.waitFor;
import static com.jh.sdk.NetworkAds.BANNER;
import static com.jh.sdk.NetworkAds.none;
import static com.jh.sdk.NetworkAds.shows;
import static com.jh.sdk.NetworkAds.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import adnetworks.StandInAd;
import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class NetworkBannerTest {

    @After
    public void closeTheGame() {
        NetworkAds.finish();
    }

    /** The game's banner shows this network's ad; a tap on it reaches the game as a click. */
    private static void showBanner(GameAct game, String network) {
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the banner", () -> shows(game, network + " ad"));
        NetworkAds.tap(game, network + " ad");
        waitFor("the click", () -> gameGot("adsClickCallback", "\"adzType\":0"));
    }

    /** AppLovin has no banner: the waterfall asks Five next, whose banner shows. */
    @Test
    public void fiveBannerAfterAppLovinHasNone() {
        StandInAd.answer("AppLovin", StandInAd.Answer.NO_FILL);
        GameAct game = NetworkAds.start(slot(BANNER, new String[]{"657:applovin-zone", "141:five-app,five-slot"}));
        showBanner(game, "Five");
        assertEquals(List.of("AppLovin", "Five"), StandInAd.asked());
        AdsSdkFacade.getInstance().hiddenBanner();
        AdsHost.idle();
        assertFalse(shows(game, "Five ad"));
    }

    /** MAX's native ad outbids BidMachine on the device and shows as the banner, with its title. */
    @Test
    public void maxNativeBannerOutbidsBidMachine() {
        GameAct game = NetworkAds.start(slot(BANNER, none(), "145:max-native-unit", "870:bidmachine-source"));
        showBanner(game, "AppLovin");
        assertTrue(shows(game, "A placeholder native ad"));
        assertTrue(StandInAd.asked().contains("BidMachine"));
        assertFalse(shows(game, "BidMachine ad"));
    }

    /** BidMachine bids alone on the device and its banner shows. */
    @Test
    public void bidMachineBanner() {
        GameAct game = NetworkAds.start(slot(BANNER, none(), "870:bidmachine-source"));
        showBanner(game, "BidMachine");
    }
}
