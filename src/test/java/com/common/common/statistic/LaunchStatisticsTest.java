/*
 * Checks the lifecycle events that the local event server receives. A start of the process sends
 * app_open, app_launch and app_foreground, and leaving and returning sends app_background, app_run
 * and another app_foreground. Events are read from what ConfigStatsEndpoints has received, and
 * awaitEvent flushes the store after each failed look, so queued events go out without waiting for
 * the send interval. After each test, the test waits for requests in flight to end.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Predicate;

import space.fighter.shooting.games.GameAct;
import stubserver.ConfigStatsEndpoints;
import stubserver.Waits;
import testsupport.ServerFirstApp;

/** The statistics of the app's own start and of leaving and coming back, as the event server gets them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerFirstApp.class)
public class LaunchStatisticsTest {

    /** The event, once the store has sent it (flushing as its send interval would). */
    private static JSONObject awaitEvent(String name, Predicate<JSONObject> props) {
        // The one-slot array carries the match's props out of the lambda; each poll looks through
        // all events received so far and takes the first whose name matches and whose props pass
        // the predicate, otherwise it flushes and polls again, for up to 15 seconds.
        JSONObject[] found = new JSONObject[1];
        Waits.until("event " + name, 15000, () -> {
            for (JSONObject e : ConfigStatsEndpoints.events()) {
                if (name.equals(e.optString("_event")) && props.test(e.optJSONObject("props"))) {
                    found[0] = e.optJSONObject("props");
                    return true;
                }
            }
            StatisticStore.flushStats();
            return false;
        });
        return found[0];
    }

    @After
    public void requestsEnded() {
        // Lets requests still in flight finish, so they don't arrive during the next test.
        Waits.untilRequestsEnd();
    }

    @Test
    public void theStartsLaunchEventsReachTheServerWithTheirFields() throws Exception {
        JSONObject open = awaitEvent("app_open", p -> true);
        assertTrue(open.has("count") && open.has("life_first") && open.has("day_first"));
        assertTrue(open.has("_app_ver") && open.has("_day") && open.has("network_status"));
        assertEquals("cold_launch", awaitEvent("app_launch", p -> true).getString("type"));
        awaitEvent("app_foreground", p -> true);
    }

    @Test
    public void leavingAndComingBackSendsTheirEventsAndTheTimeOnline() throws Exception {
        // the launcher's start counts the time online from here
        ActivityController<GameAct> game = ServerFirstApp.openGame();
        // Advances the main looper's clock by two seconds, so app_run's _duration is expected to
        // be at least 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.pause().stop();
        awaitEvent("app_background", p -> true);
        assertTrue(awaitEvent("app_run", p -> true).getInt("_duration") >= 1);

        game.restart().start().resume();
        // A return's foreground event is told apart from the start's by its background_duration
        // field.
        awaitEvent("app_foreground", p -> p.has("background_duration"));
        game.pause().stop();
    }
}
