package com.jh.sdk;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.adv.core.AdsManagerImp;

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
    static final String CONFIG = "{\"appId\":\"space-fighter-ads\",\"cfgVer\":\"splash\",\"adzConfigs\":[{\"adzCode\":"
            + "\"SPLASH\",\"adzId\":\"splash-1\",\"adzType\":2,\"hotsplash\":0,\"adzUnionType\":0,\"reqOutTime\":20,"
            + "\"skipOutTime\":10,\"reqInterTime\":0,\"adPlatDistribConfigs\":[{\"platId\":108,\"adIdVals\":"
            + "\"admob-app-open-unit\",\"price\":1.0,\"priority\":0,\"groupId\":1}]}]}";

    /** The ad config that the config server sent at an earlier launch holds a cold splash slot (AdMob). */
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
        new AdsManagerImp().onDestory();
        AdsEndpoints.reset();
    }

    /** The splash shows over the welcome screen; the game screen opens once it is closed. */
    @Test
    public void theConfigsSplashShowsBeforeTheGameOpens() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        StartAct start = Robolectric.buildActivity(StartAct.class, launch).setup().get();
        Waits.until("the splash", 20000, () -> AdsHost.screen(start).contains("AdMob ad"));
        assertNull(shadowOf(start).peekNextStartedActivity());

        ViewGroup content = start.findViewById(android.R.id.content);
        AdsHost.find(content.getChildAt(content.getChildCount() - 1), Button.class).performClick();
        Waits.until("the game screen", 20000, () -> shadowOf(start).peekNextStartedActivity() != null
                && GameAct.class.getName().equals(shadowOf(start).peekNextStartedActivity().getComponent().getClassName()));
    }
}
