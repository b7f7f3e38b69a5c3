package com.jh.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.StartAct;
import stubserver.AdsEndpoints;
import stubserver.Waits;
import testsupport.ServerFirstApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartSplashTest.SplashConfigApp.class)
public class StartSplashTest {
    static final String CONFIG = "{\"appId\":\"space-fighter-ads\",\"cfgVer\":\"splash\",\"adzConfigs\":["
            + AdsHost.slot(AdsHost.SPLASH, new String[] {"108:admob-app-open-unit"}, "790:vungle-app,server-splash")
            .replace("\"price\":1.0", "\"price\":0.5") + "]}";

    /**
     * The ad config that the config server sent at an earlier launch holds a cold splash slot: AdMob in
     * its waterfall (priced under Vungle's bid of 1.0), Vungle's server-side bid as its bidder.
     */
    public static class SplashConfigApp extends ServerFirstApp {
        @Override
        protected void beforeStart() {
            AdsEndpoints.setConfig(CONFIG);
            try {
                Files.write(new File(getFilesDir(), "ad_config.json").toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void endTheAds() {
        AdsHost.finish();
    }

    /**
     * The slot's bid round runs first and Vungle's bid wins: its splash shows over the welcome screen;
     * the game screen opens once it is closed.
     */
    @Test
    public void theConfigsSplashShowsBeforeTheGameOpens() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        StartAct start = Robolectric.buildActivity(StartAct.class, launch).setup().get();
        Waits.until("the splash", 20000, () -> AdsHost.screen(start).contains("Vungle ad"));
        assertFalse(AdsHost.screen(start).contains("AdMob"));
        assertNull(shadowOf(start).peekNextStartedActivity());

        AdsHost.close(start);
        Waits.until("the game screen", 20000, () -> shadowOf(start).peekNextStartedActivity() != null
                && GameAct.class.getName().equals(shadowOf(start).peekNextStartedActivity().getComponent().getClassName()));
    }
}
