/*
 * Drives the feedback screen end to end against a local StubServer. The game opens the screen, the
 * test fills its fields and presses commit, then checks what reached the server, which dialog
 * shows, and whether the game heard that feedback is over. Before each test the server and a
 * GameAct are started, and afterwards the game is paused and stopped. Server calls are counted
 * before the action and compared afterwards, so calls left from earlier tests don't count.
 * Waits.until polls for the asynchronous results for up to a minute.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.feedback.R;
import com.common.game.MainGameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.List;

import app.bridge.FeedbackHelper;
import space.fighter.shooting.games.GameAct;
import stubserver.StubServer;
import stubserver.Waits;

/** Native graphics: the success dialog's icon is decoded from the screen's embedded picture as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Local HTTP server the feedback requests go to; it records each call, so tests can read its
     * path and parameters.
     */
    private StubServer server;
    /**
     * Controller of the game activity that feedback is opened from, kept so the game can be paused
     * and stopped after each test.
     */
    private ActivityController<GameAct> game;

    @Before
    public void startGame() {
        server = StubServer.start();
        game = Robolectric.buildActivity(GameAct.class).setup();
    }

    @After
    public void stopGame() {
        game.pause().stop();
    }

    /** The game opens feedback, as it does through MainGameActivity.showFeedback. */
    private FeedbackActivity openFeedback() {
        // In Robolectric, showFeedback only records the start request; the intent is read from the
        // game's shadow and a FeedbackActivity is then built with that same intent, so any extras
        // it carries reach the screen.
        MainGameActivity.showFeedback(game.get());
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertNotNull("no feedback screen", started);
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        // Returns the visible text of the whole dialog window, including title, message and
        // buttons, so tests need no view ids inside the dialog.
        return ShadowView.innerText(dialog.getWindow().getDecorView());
    }

    /**
     * Scans every message UnityPlayer recorded for one whose method name, at index 1, matches;
     * returns true at the first match and false when there is none, including when the list is
     * empty.
     */
    private static boolean gameHeard(String method) {
        for (String[] m : UnityPlayer.sentMessages()) {
            if (method.equals(m[1])) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theGamesFeedbackReachesTheServerAndTheGameHearsItIsOver() throws Exception {
        // Must be set before the screen opens; the test expects it sent back unchanged as the
        // extra parameter.
        FeedbackHelper.setGameInfo("{\"level\":7}"); // the game's information that goes with each feedback
        FeedbackActivity feedback = openFeedback();
        System.out.println("SCREEN Feedback> " + ShadowView.innerText(feedback.getWindow().getDecorView()));
        // Baseline of all FeedbackServer calls made so far, taken before this screen sends
        // anything.
        int before = server.calls("/FeedbackServer/").size();
        ((RadioButton) feedback.findViewById(R.id.rb_bug)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The ship stops firing");
        // The counter shows typed characters over the limit: "The ship stops firing" has 21
        // characters, so it reads 21/240.
        assertEquals("21/240", ((TextView) feedback.findViewById(R.id.tv_num)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_facebook)).setText("pilot.one");
        // The commit is sent asynchronously; the wait below ends only once the game has received
        // feedbackOverCallback.
        feedback.findViewById(R.id.tv_commit).performClick();

        Waits.until("the feedback's end", 60000, () -> gameHeard("feedbackOverCallback"));
        List<StubServer.Call> calls = server.calls("/FeedbackServer/feedback/submit");
        assertEquals(before + 1, calls.size());
        StubServer.Call call = calls.get(calls.size() - 1);
        // The bug choice is sent as type 4, and each field's text arrives unchanged in its own
        // parameter.
        assertEquals("4", call.param("type"));
        assertEquals("The ship stops firing", call.param("content"));
        assertEquals("pilot.one", call.param("facebook"));
        assertEquals("{\"level\":7}", call.param("extra"));
        // After a success the form is cleared: the content is emptied and no choice stays checked.
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_content)).getText().toString());
        assertFalse(((RadioButton) feedback.findViewById(R.id.rb_improve)).isChecked());
        // Under native graphics the icon is really decoded, so a positive intrinsic width shows
        // that a picture was loaded.
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.iv_tip);
        assertTrue("the success icon shows", icon.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void anEmptyFeedbackOrABadEmailIsNotSent() {
        FeedbackActivity feedback = openFeedback();
        int before = server.calls("/FeedbackServer/").size();
        // With empty content, commit shows the content-missing message in a dialog instead of
        // sending.
        feedback.findViewById(R.id.tv_commit).performClick();
        assertTrue(latestDialogText().contains(feedback.getString(R.string.com_feedback_content_null)));

        ((EditText) feedback.findViewById(R.id.et_content)).setText("Hello");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("pilot@");
        // "pilot@" has no domain, so the email check refuses it once the content check has passed.
        feedback.findViewById(R.id.tv_commit).performClick();
        assertTrue(latestDialogText().contains(feedback.getString(R.string.com_feedback_contact_email_invalid)));
        // Idling runs any posted work, so a request it might start would be counted before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged count shows that neither attempt reached the server.
        assertEquals(before, server.calls("/FeedbackServer/").size());
    }

    @Test
    public void aNetworkFailureKeepsTheFeedbackAndSaysSo() throws Exception {
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("Hello");
        // The address is saved so the finally block can restore it even if the wait fails; later
        // tests need the real server.
        String address = System.getProperty("stub.server");
        // Points the requests at port 1 on the local host, where the test expects the connection
        // to fail.
        System.setProperty("stub.server", "http://127.0.0.1:1");
        try {
            feedback.findViewById(R.id.tv_commit).performClick();
            Waits.until("the dialog", 60000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("stub.server", address);
        }
        assertTrue(latestDialogText().contains(feedback.getString(R.string.com_feedback_request_fail)));
        // A failed send leaves the typed content in place.
        assertEquals("Hello", ((EditText) feedback.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void aFeedbackTheServerRefusesIsKeptAndSaysSo() {
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("   "); // the server refuses blank content
        // Counting submits beforehand lets the wait tell that this test's blank request has
        // reached the server.
        int before = server.calls("/FeedbackServer/feedback/submit").size();
        feedback.findViewById(R.id.tv_commit).performClick();
        Waits.until("the dialog", 60000, () -> server.calls("/FeedbackServer/feedback/submit").size() > before
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(latestDialogText().contains(feedback.getString(R.string.com_feedback_request_fail)));
        // After the refusal, the blank content stays exactly as typed: three spaces.
        assertEquals("   ", ((EditText) feedback.findViewById(R.id.et_content)).getText().toString());
    }
}
