/*
 * Exercises the start screen StartAct and the ActProxy singleton it works with. While StartAct
 * lives it is the proxy's interceptor; its start work then opens GameAct and finishes, or, when
 * that work fails, reaches the same end through initFail. Most tests idle the main looper after
 * setup, because opening the game is posted work, and then read the started intent from the
 * activity's shadow.
 */
package com.common.common.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.common.act.v2.ActProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.StartAct;

@RunWith(RobolectricTestRunner.class)
public class ActivityWrapperTest {

    /** A start screen whose start work fails. */
    public static class FailingStartAct extends StartAct {
        @Override
        public void initAppTask() {
            throw new IllegalStateException("start work failed");
        }
    }

    @Test
    public void startScreenInterceptsUntilDestroyedAndBackIsSwallowed() {
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
        // Setup makes the start screen the proxy's interceptor with first-run false, and
        // destroying it clears the interceptor and sets first-run back to true.
        assertSame(start.get(), ActProxy.getInstance().getInterceptor());
        assertFalse(ActProxy.getInstance().isFirstRun());
        // onKeyDown returning true means the back press is consumed, so back does not leave the
        // start screen.
        assertTrue(start.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        start.pause().stop().destroy();
        assertNull(ActProxy.getInstance().getInterceptor());
        assertTrue(ActProxy.getInstance().isFirstRun());
    }

    @Test
    public void failedStartWorkStillOpensTheGameThroughInitFail() {
        ActivityController<FailingStartAct> start = Robolectric.buildActivity(FailingStartAct.class).setup();
        // Idling lets the failure handling run; GameAct is still expected to start and the start
        // screen to finish.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
    }

    @Test
    public void initFailOpensNothingOnceTheStartScreenIsFinishing() {
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the game intent from the normal start, so the later null check sees only what
        // initFail starts.
        shadowOf(start.get()).getNextStartedActivity();
        assertTrue(start.get().isFinishing());
        // Once the screen is finishing, initFail starts nothing more.
        start.get().initFail();
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    @Test
    public void theWelcomeScreenShowsItsNoticeAndBadgeThenTheGameOpens() {
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View screen = start.get().getWindow().getDecorView();
        assertTrue(org.robolectric.shadows.ShadowView.innerText(screen).contains("Healthy gaming advice"));
        // The badge's id comes from the pay module's R class.
        android.widget.ImageView badge = start.get().findViewById(com.common.pay.R.id.img_channel);
        assertEquals(android.view.View.VISIBLE, badge.getVisibility());
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theStartScreenComingBackBeforeTheGameShowsOpensTheGameAgain() {
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameAct.class.getName(), shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming before the game shows starts GameAct a second time.
        start.pause().resume();
        Intent again = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), again.getComponent().getClassName());
    }
}
