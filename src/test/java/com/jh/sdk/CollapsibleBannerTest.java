/*
 * Checks the collapsible banner: before the class runs, the config server gets the app's bundled
 * config with its first slot renamed BANNER2 and set to bannerType 1. The test starts the game,
 * waits for that config, and then loads, shows and folds the banner.
 */
package com.jh.sdk;

import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.serverGot;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Waits.until;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import space.fighter.shooting.games.GameAct;
import stubserver.AdsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CollapsibleBannerTest {

    /** The config server names a collapsible banner slot (BANNER2) in place of the banner when the app starts. */
    @BeforeClass
    public static void serverFirst() throws Exception {
        AdsHost.serverFirst();
        // Reads the bundled config from the assets folder, relative to the working directory.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("src/main/assets/ad_config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The first slot is taken out, changed and added again at the end, so the list keeps its
        // length.
        JsonObject collapsible = config.getAsJsonArray("adzConfigs").remove(0).getAsJsonObject();
        collapsible.addProperty("adzCode", "BANNER2");
        collapsible.addProperty("bannerType", 1);
        config.getAsJsonArray("adzConfigs").add(collapsible);
        // A new cfgVer of "3" lets the test see when the app has taken this config.
        config.addProperty("cfgVer", "3");
        AdsEndpoints.setConfig(config.toString());
    }

    /** The game shows the collapsible banner: the expanded native ad shows, its impression is reported, and its button folds it. */
    @Test
    public void theCollapsibleBannerShowsAndFolds() {
        GameAct game = AdsHost.startGame();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        // The app starts with its earlier config, so the banner waits until the facade's cfgVer is
        // "3".
        until("the new config", 60000, () -> "3".equals(ads.cfgVer));

        ads.loadBanner();
        until("a ready collapsible banner", 60000, ads::isCollaspBannerReady);
        ads.showCollaspBanner(1, false, 0);
        until("the collapsible banner", 60000, () -> screen(game).contains("Star Cruiser"));
        until("its impression", 60000, () -> serverGot("zone=BANNER2", "e=imp"));

        // The first visible Button in the tree is taken as the fold button.
        Button fold = AdsHost.find(game.getWindow().getDecorView(), Button.class);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 0,0 folds it: the button leaves the window while the ad's text
        // stays on screen.
        fold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AdsHost.idle();
        assertTrue(screen(game).contains("Star Cruiser"));
        assertFalse(fold.isAttachedToWindow());
    }
}
