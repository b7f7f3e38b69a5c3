/*
 * Checks under Robolectric that GameApp, the application named in the manifest, is what UserApp,
 * UserAppEnv and UserAppHelper report. It also checks that startActivityNoAnima starts its target
 * with the given extras, and that the app type set through UserAppHelper is what both getters
 * return.
 */
package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.GameApp;

@RunWith(RobolectricTestRunner.class)
public class UserAppTest {

    @Test
    public void theManifestsApplicationIsTheAppAndTheEnvironmentsMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertEquals(RuntimeEnvironment.getApplication(), UserApp.curApp());
        assertEquals(UserApp.curApp(), UserAppEnv.getAppMain());
        assertTrue(UserAppHelper.getApplication() instanceof GameApp);
        assertFalse(UserAppHelper.isExiting());
    }

    @Test
    public void startActivityNoAnimaKeepsTheCallerWhenAskedAndHandsOnExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("open_source", "push");
        // With false, the caller is expected to stay running: the started intent carries the
        // bundle's entries and the caller is not finishing.
        UserApp.startActivityNoAnima(from, GameAct.class, false, extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), started.getComponent().getClassName());
        assertEquals("push", started.getStringExtra("open_source"));
        assertFalse(from.isFinishing());
    }

    @Test
    public void appTypeEqualsTheNameThatUserAppHelperGives() {
        // The app type is process-wide, so the finally block puts C_GAME_APP back for the tests
        // that follow.
        UserAppHelper.setAppType(AppType.SDK);
        try {
            assertTrue(AppType.SDK.equals(UserAppHelper.getAppType()));
            // The test expects UserApp.getAppType to follow the same setting, so once SDK is set
            // it no longer equals C_GAME_APP.
            assertFalse(AppType.C_GAME_APP.equals(UserApp.getAppType()));
        } finally {
            UserAppHelper.setAppType(AppType.C_GAME_APP);
        }
    }
}
