package com.jh.sdk;

import static com.jh.sdk.NetworkAds.gameGot;
import static com.jh.sdk.NetworkAds.waitFor;
import static com.jh.sdk.NetworkAds.HOT_SPLASH;
import static com.jh.sdk.NetworkAds.shows;
import static com.jh.sdk.NetworkAds.slot;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class NetworkSplashTest {

    @After
    public void closeTheGame() {
        NetworkAds.finish();
    }

    /** The ads' start loads the splash slot; AdMob's app open ad shows as soon as it loads, a tap is a click. */
    @Test
    public void adMobAppOpenSplash() {
        GameAct game = NetworkAds.start(slot(HOT_SPLASH, new String[]{"108:admob-app-open-unit"}));
        waitFor("the splash", () -> shows(game, "AdMob ad"));
        NetworkAds.tap(game, "AdMob ad");
        waitFor("the click", () -> gameGot("adsClickCallback", "\"adzType\":2"));
        View splash = NetworkAds.text(game.getWindow().getDecorView(), "AdMob ad");
        NetworkAds.close(game);
        waitFor("the splash to close", () -> !splash.isAttachedToWindow());
    }
}
