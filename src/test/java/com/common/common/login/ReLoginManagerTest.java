/*
 * Checks the forced relogin flow. With dbt_force_login set to 1 on the config server,
 * loginWithForceCheck adds a touch-blocking view over the game's content. A failed third-party
 * login result removes that view and shows a "Log in again" dialog, and pressing its button hides
 * the dialog and puts the blocking view back for the new attempt. Child counts of the content
 * frame tell when the blocking view is there.
 */
package com.common.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import app.bridge.AccountLoginBridge;
import app.login.LoginScreens;

import com.common.common.OnlineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ConfigStatsEndpoints;
import stubserver.Waits;

/** The forced third-party relogin that the game asks for (AccountLoginBridge.loginWithForceCheck). */
@RunWith(RobolectricTestRunner.class)
public class ReLoginManagerTest {

    /**
     * Number of direct children in the activity's content frame; the blocking view shows as one
     * more.
     */
    private static int childCount(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void aForcedReloginBlocksTouchesUntilTheLoginAnswersThenOffersToRetry() throws Exception {
        ConfigStatsEndpoints.CONFIG.put("dbt_force_login", "1");
        Activity game = LoginScreens.start().game;
        // The setting comes from the config server asynchronously, so the test waits until
        // OnlineConfig returns it before asking for the relogin.
        Waits.until("the forced login setting", 10_000, () -> "1".equals(OnlineConfig.getOnlineConfigParams("dbt_force_login")));
        int screen = childCount(game);
        AccountLoginBridge.loginWithForceCheck(null);
        assertEquals("the touch-blocking view", screen + 1, childCount(game));

        // the third-party login answers (the pay platform's PayManagerHelper.thirdUserLogin)
        new ThirdLoginCallback(ReLoginManager.getInstance(), null, true, game).onResult(2, "failed");
        // The login answers with code 2 and "failed"; idling runs the posted UI work that removes
        // the blocker and shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen, childCount(game));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Log in again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Choosing to log in again adds the blocking view once more.
        assertEquals(screen + 1, childCount(game));
    }
}
