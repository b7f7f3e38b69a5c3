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

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {

    /** LevelPlay's banner reports its impression's revenue; a Unity Ads video that the user skips earns no reward. */
    @Test
    public void levelPlayBannerAndASkippedUnityVideo() {
        launchWith(slot("BANNER", 0, "\"bannerType\":0", network(734, 1, "levelplay-key,banner"), ""),
                slot("VIDEO", 4, "\"videotype\":0", network(244, 1, "unity-game,inters"), ""));
        GameAct game = AdsHost.startGame();
        AdsHost.startAds(game);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        View screenView = game.getWindow().getDecorView();

        ads.loadBanner();
        ads.showBanner(1, false, 0);
        waitFor("the LevelPlay banner", () -> screen(game).contains("LevelPlay"));
        waitFor("the revenue", () -> gameGot("adsShowValue", "\"adzCode\":\"BANNER\""));
        tap(screenView, "LevelPlay");
        assertTrue(gameGot("adsClickCallback", "\"adzType\":0"));

        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        ads.showVideo("reward");
        waitFor("the video", () -> gameGot("videoShow", "\"videoFlag\":0"));
        assertTrue(screen(game).contains("Unity Ads ad"));
        tap(screenView, "Skip");
        waitFor("the video's end", () -> gameGot("afterVideoFailed", "\"videoFlag\":0"));
        assertFalse(gameGot("afterVideo", ""));
    }
}
