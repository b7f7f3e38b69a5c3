/*
 * Checks the game screen's own behaviour: telling the game when the app goes to background and
 * comes back, the exit dialog, the welcome overlay, blocking the back key and the album
 * permission. Messages the screen sends to the game are read from UnityPlayer's recorded list,
 * while dialog and view contents are read through Robolectric's shadows. Every screen built by
 * startGame is stopped after the test.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {
    /** Game screens still started; stopped after each test, since the app's activity count outlives it. */
    private final List<ActivityController<GameAct>> started = new ArrayList<>();

    private ActivityController<GameAct> startGame() {
        ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class).setup();
        started.add(game);
        return game;
    }

    @After
    public void stopGames() {
        for (ActivityController<GameAct> game : started) {
            game.pause().stop();
        }
    }

    private static String lastMethodToGame() {
        // Each recorded message is an array whose second element is the method name. The newest is
        // last, and null means nothing has been sent yet.
        List<String[]> sent = UnityPlayer.sentMessages();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1)[1];
    }

    /**
     * Depth-first search that returns the first button whose text matches exactly, or null.
     * Callers click the result directly, so a missing button makes the test throw.
     */
    private static Button findButton(View view, String text) {
        // contentEquals compares the button's text as a CharSequence, which need not be a String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void theGameHearsWhenTheAppLeavesAndComesBack() {
        ActivityController<GameAct> game = startGame();
        // Idling the main looper runs queued work before the last message to the game is read.
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAppEnterBackground", lastMethodToGame());

        // restart, start, resume is the order in which a stopped activity returns to the front.
        game.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAppEnterForeground", lastMethodToGame());
    }

    /** The game pauses while the exit dialog asks; Cancel goes back to the game, Exit leaves it. */
    @Test
    public void exitDialogPausesTheGameAndItsExitButtonLeavesIt() {
        GameAct game = startGame().get();
        View screen = game.getWindow().getDecorView();
        game.showExitGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(ShadowView.innerText(root).contains("Leave the game?"));
        // While the dialog shows, the screen's own text reports the player as paused.
        assertTrue(ShadowView.innerText(screen).contains("Unity player (paused)"));

        findButton(root, "Cancel").performClick();
        assertFalse(ShadowView.innerText(screen).contains("paused"));
        assertFalse(game.isFinishing());

        game.showExitGame();
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findButton(root, "Exit").performClick();
        // After Exit, the latest dialog is no longer showing and the activity is finishing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void theWelcomeOverlayCoversTheGameUntilItIsRemoved() {
        GameAct game = startGame().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Child count before the overlay, which is appended as the last child, at index views.
        int views = content.getChildCount();
        game.addWelcomeImageView();
        assertEquals(views + 1, content.getChildCount());
        // Consuming a touch at (1, 1) shows that the overlay takes touches that would otherwise
        // reach the game.
        assertTrue(content.getChildAt(views).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0)));

        game.removeWeclomeBg();
        // Removal is awaited over 200 ms of looper time, so it is not immediate.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void aSecondWelcomeOverlayReplacesTheFirst() {
        GameAct game = startGame().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        game.addWelcomeImageView();
        game.addWelcomeImageView();
        // Two adds still leave only one extra child, so the second overlay takes the first one's
        // place.
        assertEquals(views + 1, content.getChildCount());

        game.removeWeclomeBg();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void theGameMayBlockTheBackKey() {
        GameAct game = startGame().get();
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        game.setForbiddenBackPress(true);
        // With blocking on, the back key is consumed and the screen does not finish.
        assertTrue(game.dispatchKeyEvent(back));
        assertFalse(game.isFinishing());
    }

    @Test
    public void theAlbumMayBeUsedWithoutAskingOnThisAndroidVersion() {
        GameAct game = startGame().get();
        // A one-element array lets the lambda store the answer. The assert right after the call
        // shows the answer comes back synchronously.
        Boolean[] answer = new Boolean[1];
        game.checkCameraAlbumPermission(granted -> answer[0] = granted);
        assertEquals(Boolean.TRUE, answer[0]);
    }
}
