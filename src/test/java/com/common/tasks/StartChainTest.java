/*
 * Runs StartAct's start chain on a German-locale device with every step switched on: the service
 * locator gets the privacy, GDPR and age providers, and the served config gives terms and privacy
 * links and age_control 2. Each test builds the start screen, then presses dialog buttons or taps
 * texts on the screen, idling after each step, and checks the dialogs shown, the screen opened
 * next, the stored preferences and AgeHelper's age. The checked order is a welcome text, the terms
 * dialog, a consent dialog, then the age panel, whose choice opens GameAct and finishes StartAct.
 */
package com.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.common.UserAppHelper;
import com.common.route.age.AgeProvider;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.PrivacyBaseProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.security.Permission;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.bridge.AgeHelper;
import app.gdpr.GdprProviderImpl;
import app.prompt.AgeProviderImpl;
import privacy.GdprInitializer;
import privacy.PrivacyProviderImpl;
import stubserver.ConfigStatsEndpoints;
import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.StartAct;
import stubserver.StubServer;
import testsupport.Screens;
import testsupport.ShadowServiceLocator;

/**
 * The start chain of the start screen with every step asked: the terms have pages, the age panel
 * is switched on, and the user is in the EEA (German locale).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceLocator.class, instrumentedPackages = {"router", "com.common.common.UserAppEnv"},
        qualifiers = "de-rDE")
public class StartChainTest {
    static {
        // Started once when the class loads, before any test's setup serves its config.
        StubServer.start();
    }

    @Before
    public void everyStepOn() throws InterruptedException {
        // Cleared so that every test begins with the terms not yet agreed and the terms dialog
        // shown.
        UserAppHelper.setBooleanPref("privacy_dialog_agreed", false);
        ShadowServiceLocator.register(PrivacyBaseProvider.class, new PrivacyProviderImpl());
        ShadowServiceLocator.register(GDPRProvider.class, new GdprProviderImpl());
        ShadowServiceLocator.register(AgeProvider.class, new AgeProviderImpl());
        Map<String, String> config = new HashMap<>();
        config.put("TermsServiceUrl", "https://terms.example/");
        config.put("PrivacyPolicyUrl", "https://privacy.example/");
        config.put("age_control", "2");
        Screens.serveConfig(config);
    }

    private static ActivityController<StartAct> startScreen() {
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
        // Lets the steps the start chain posted to the main looper run before the test looks at
        // the screen.
        Screens.idle(100);
        return start;
    }

    private static AlertDialog shownDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        // Matches by the dialog's visible text, so one helper serves the terms, consent and any
        // other dialog.
        assertTrue(ShadowView.innerText(dialog.getWindow().getDecorView()).contains(text));
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Screens.idle(100);
    }

    /** The shown image with a click listener: the age panel's close button. */
    private static View shownButtonImage(View view) {
        // Depth-first search that returns the first shown, clickable image found, or null when
        // none is.
        if (view instanceof ImageView && view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownButtonImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap, which a view that is no longer clickable ignores. */
    private static void touch(View view) {
        // Down and up share the same down time and are 50 ms apart at (1, 1); sent straight to the
        // view rather than through performClick, so a view that has stopped taking clicks ignores
        // them.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String openedScreen(StartAct start) {
        Intent next = shadowOf(start).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reports only screens
        // started since the last call, or null.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void welcomePrivacyConsentAndAgeComeInOrderThenTheGameOpens() {
        ActivityController<StartAct> start = startScreen();
        View screen = start.get().getWindow().getDecorView();
        assertTrue(ShadowView.innerText(screen).contains("Healthy gaming advice"));

        AlertDialog privacy = shownDialog("Terms of Service");
        // While the terms dialog shows, no screen has been opened yet.
        assertNull(openedScreen(start.get()));
        press(privacy, DialogInterface.BUTTON_POSITIVE);

        AlertDialog consent = shownDialog("consent");
        // The consent dialog is a new dialog, not the terms dialog still showing.
        assertNotSame(privacy, consent);
        press(consent, DialogInterface.BUTTON_POSITIVE);
        // Accepting the consent stores ten purpose consents, all granted, under the IAB TCF key.
        assertEquals("1111111111", PreferenceManager.getDefaultSharedPreferences(start.get())
                .getString("IABTCF_PurposeConsents", null));

        assertNull(openedScreen(start.get()));
        Screens.tap(screen, "I am 13 or older");
        Screens.idle(500);
        // Choosing 13 or older stores age "1"; the under-13 choice in a later test stores "2".
        assertEquals("1", AgeHelper.getAge());
        assertEquals(GameAct.class.getName(), openedScreen(start.get()));
        assertTrue(start.get().isFinishing());

        // the next start asks none of them again
        ActivityController<StartAct> again = startScreen();
        // The latest dialog is still this test's consent dialog, so the second start showed no
        // dialog at all.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertEquals(GameAct.class.getName(), openedScreen(again.get()));
    }

    @Test
    public void refusingThePrivacyTermsEndsTheApp() {
        ActivityController<StartAct> start = startScreen();
        AlertDialog privacy = shownDialog("Privacy Policy");
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the exit status; checkPermission
        // allows everything else so the old manager can be set back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            press(privacy, DialogInterface.BUTTON_NEGATIVE);
            fail("the app did not end");
        } catch (SecurityException expected) {
            // The refusal exits the process with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(start.get().isFinishing());
        assertNull(openedScreen(start.get()));
        // A refused agreement is not stored, so the next start would ask again.
        assertFalse(UserAppHelper.getBooleanPref("privacy_dialog_agreed", false));
    }

    @Test
    public void aFailingConsentRequestShowsNoFormAndTheStartGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the consent request fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<StartAct> start = startScreen();
        AlertDialog privacy = shownDialog("Terms of Service");
        press(privacy, DialogInterface.BUTTON_POSITIVE);

        // The latest dialog is still the terms dialog, so no consent form was shown, yet the chain
        // goes on to the age panel.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        Screens.tap(start.get().getWindow().getDecorView(), "I am under 13 (child settings)");
        Screens.idle(500);
        assertEquals("2", AgeHelper.getAge());
        assertEquals(GameAct.class.getName(), openedScreen(start.get()));
        // A failed request stores no purpose consents at all.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(start.get()).contains("IABTCF_PurposeConsents"));
    }

    @Test
    public void aUserWhoDeclinedTheConsentEarlierGetsNoPersonalisedAds() {
        // commit writes synchronously, so the earlier refusal is stored before the start screen
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_PurposeConsents", "0000000000").commit();
        ActivityController<StartAct> start = startScreen();
        press(shownDialog("Terms of Service"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(GdprInitializer.hasConsentForAdsPersonalization(start.get()));
    }

    @Test
    public void closingTheAgePanelWhileItFadesKeepsTheChosenAge() throws InterruptedException {
        // age_view_close set to "1" gives the age panel the close button found below.
        Screens.serveConfig(Collections.singletonMap("age_view_close", "1"));
        try {
            ActivityController<StartAct> start = startScreen();
            press(shownDialog("Terms of Service"), DialogInterface.BUTTON_POSITIVE);
            press(shownDialog("consent"), DialogInterface.BUTTON_POSITIVE);
            View screen = start.get().getWindow().getDecorView();
            View close = shownButtonImage(screen);
            assertTrue("no close button", close != null);
            Screens.tap(screen, "I am 13 or older");
            // The close button is touched right after the choice, while the panel fades, and the
            // chosen age must still hold.
            touch(close);
            Screens.idle(500);
            assertEquals("1", AgeHelper.getAge());
            assertEquals(GameAct.class.getName(), openedScreen(start.get()));
        } finally {
            // Removed from the served config so later tests run without the close button.
            ConfigStatsEndpoints.CONFIG.remove("age_view_close");
        }
    }
}
