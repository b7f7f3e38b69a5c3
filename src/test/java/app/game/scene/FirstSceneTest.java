/*
 * Starts the game screen with an online config whose ForceUpgrade is "1". It checks that a
 * force-update dialog shows and that the first-scene chain still logs its end. It also checks that
 * the dialog's Update button opens the store page while the dialog stays on screen.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.common.common.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.util.Collections;

import space.fighter.shooting.games.GameAct;
import stubserver.StubServer;
import testsupport.Screens;
import ui.dialog.ForceUpdateDialog;

/** The first-scene chain of the game screen, with the online config asking for a forced update. */
@RunWith(RobolectricTestRunner.class)
public class FirstSceneTest {
    static {
        // Started once when the class loads, before any test builds the game screen and asks for
        // its config.
        StubServer.start();
    }

    @Test
    public void forceUpdateDialogOpensTheStorePageAndTheChainGoesOnToItsEnd() throws InterruptedException {
        Screens.serveConfig(Collections.singletonMap("ForceUpgrade", "1"));
        // Turned on so the scene chain's log lines reach ShadowLog for the check on its end below.
        LogUtil.enabled = true;

        Robolectric.buildActivity(GameAct.class).setup();
        Screens.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForceUpdateDialog && dialog.isShowing());
        assertTrue(ShadowView.innerText(dialog.getWindow().getDecorView()).contains("Update required"));
        assertTrue("the first-scene chain stopped at the force update",
                ShadowLog.getLogsForTag("GameTask-SceneChain").stream()
                        .anyMatch(log -> log.msg.equals("first-scene chain ended")));

        Screens.tap(dialog.getWindow().getDecorView(), "Update");
        // The tap's store intent is the next activity the application saw started.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=space.fighter.shooting.games", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // The dialog must still show after the tap, so a forced update cannot be left by going to
        // the store.
        assertTrue("a forced update stays", dialog.isShowing());
    }
}
