package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.common.common.statistic.BuglyReporter;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.StatisticFilter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ConfigStatsEndpoints;
import stubserver.Waits;
import testsupport.ServerFirstApp;
import testsupport.ShadowProcessMemory;

/** The third-party reporting SDKs as the app's start brings them up, reached through their facades. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerFirstApp.class, shadows = ShadowProcessMemory.class)
public class ThirdPartyReportingTest {

    private static boolean afGot(String event) {
        return AppsFlyerLib.loggedEvents().stream().anyMatch(e -> event.equals(e[0]));
    }

    private static boolean firebaseGot(String event) {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents().stream()
                .anyMatch(e -> event.equals(e[0]));
    }

    /** Posts a caught exception until Bugly (started by the launch on the app's threads) takes it. */
    private static String buglyReport(Throwable e) {
        Waits.until("Bugly's start", 10000, () -> {
            BuglyReporter.postCatchedException(e);
            return CrashReport.reports().stream().anyMatch(r -> r.contains(e.getMessage()));
        });
        List<String> reports = CrashReport.reports();
        return reports.get(reports.size() - 1);
    }

    /** The launch's statistics task, which starts Firebase, has ended: its app_open reached the server. */
    @Before
    public void launchsStatisticsStarted() {
        Waits.until("the start's app_open", 15000, () -> ConfigStatsEndpoints.events().stream()
                .filter(e -> "app_open".equals(e.optString("_event"))).count() >= ServerFirstApp.starts());
    }

    @After
    public void requestsEnded() {
        Waits.untilRequestsEnd();
    }

    @Test
    public void theStartBringsUpAppsFlyerFirebaseAndBugly() {
        // the launcher's resume work reports the day's start; AppsFlyer takes it once its session starts
        ServerFirstApp.openGame();
        Waits.until("the day start to AppsFlyer", 10000, () -> afGot("day_1_start"));
        assertTrue(firebaseGot("day_1_start"));
        assertTrue(buglyReport(new IllegalStateException("after start")).contains("install_ver"));
    }

    /** Before the game reports its first start, and after it (one test: the game's state outlives a test). */
    @Test
    public void aCaughtExceptionGoesToBuglyWithTheGamesState() {
        String early = buglyReport(new IllegalStateException("before the game"));
        assertTrue(early, early.contains("game_name=") && early.contains("mode_name=") && early.contains("install_ver"));

        HashMap<String, Object> level = new HashMap<>();
        level.put("game_name", "campaign");
        level.put("mode_name", "hard");
        level.put("mode_level", 7);
        StatisticFilter.getInstance().trackEvent("game_start", level, 1);
        BuglyReporter.setExceptionExtras("boss", "dragon");

        String report = buglyReport(new IllegalStateException("bad save"));
        assertTrue(report, report.contains("mode_level=7") && report.contains(":dragon"));
    }

    @Test
    public void firebaseGetsTheEventWithoutLeadingUnderscores() {
        Map<String, Object> params = new HashMap<>();
        params.put("_level", 3);
        FirebaseHelper.logEventMap("level_up", params);
        List<String[]> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents();
        assertEquals("{level=3}", events.get(events.size() - 1)[1]);
    }
}
