package com.jh.sdk;

import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.HOT_SPLASH;
import static com.jh.sdk.AdsHost.shows;
import static com.jh.sdk.AdsHost.slot;
import static stubserver.Waits.passing;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class NetworkSplashTest {
    /** The SDKs answer after a while: the waits let time pass on the main thread. */
    private static final Duration TICK = Duration.ofMillis(50);

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** The ads' start loads the splash slot; AdMob's app open ad shows as soon as it loads, a tap is a click. */
    @Test
    public void adMobAppOpenSplash() {
        GameAct game = AdsHost.start(slot(HOT_SPLASH, new String[]{"108:admob-app-open-unit"}));
        passing("the splash", 20000, TICK, () -> shows(game, "AdMob ad"));
        AdsHost.tap(game, "AdMob ad");
        passing("the click", 20000, TICK, () -> gameGot("adsClickCallback", "\"adzType\":2"));
        View splash = AdsHost.text(game.getWindow().getDecorView(), "AdMob ad");
        AdsHost.close(game);
        passing("the splash to close", 20000, TICK, () -> !splash.isAttachedToWindow());
    }
}
