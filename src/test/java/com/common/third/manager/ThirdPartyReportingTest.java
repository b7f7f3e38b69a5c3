package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.common.common.statistic.StatisticFilter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.common.common.statistic.AppsFlyerHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import stubserver.StubServer;
import testsupport.ShadowProcessMemory;
import testsupport.ShadowServiceLocator;
import stubserver.Waits;

/** The third-party reporting providers, as the registry hands them to their facades. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowServiceLocator.class, ShadowProcessMemory.class},
        instrumentedPackages = {"router", "com.common.common.UserAppEnv"})
public class ThirdPartyReportingTest {
    private static final StubServer server = StubServer.start();

    private static boolean afGot(String event) {
        return AppsFlyerLib.loggedEvents().stream().anyMatch(e -> event.equals(e[0]));
    }

    @Test
    public void withADelayAppsFlyerHearsNothingUntilTheSessionIsStarted() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowServiceLocator.register(AppsFlyerProvider.class, new AppsFlyerProviderImp());
        AppsFlyerHelper.init(app, true);
        AppsFlyerHelper.reportNextDayRetention(app);
        Waits.settle(200);
        assertFalse(afGot("day_1_start"));

        AppsFlyerHelper.startLogSession();
        Waits.until("the held-back day start", 5000, () -> afGot("day_1_start"));
    }

    @Test
    public void aCaughtExceptionGoesToBuglyWithTheGamesState() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> level = new HashMap<>();
        level.put("game_name", "campaign");
        level.put("mode_name", "hard");
        level.put("mode_level", 7);
        StatisticFilter.getInstance().trackEvent("game_start", level, 1);
        BuglyProviderImpl bugly = new BuglyProviderImpl();
        bugly.initBugly(app);
        bugly.setExceptionExtrasFromGameStatic("boss", "dragon");

        bugly.postCatchedException(new IllegalStateException("bad save"));
        List<String> reports = CrashReport.reports();
        String report = reports.get(reports.size() - 1);
        assertTrue(report, report.contains("bad save") && report.contains("mode_level=7") && report.contains(":dragon"));
        assertTrue(bugly.isHappenException());
    }

    @Test
    public void firebaseGetsTheEventWithoutLeadingUnderscores() {
        ShadowServiceLocator.register(FirebaseProvider.class, new FirebaseProviderImpl());
        FirebaseHelper.init(RuntimeEnvironment.getApplication());
        Map<String, Object> params = new HashMap<>();
        params.put("_level", 3);
        FirebaseHelper.logEventMap("level_up", params);
        List<String[]> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents();
        assertEquals("{level=3}", events.get(events.size() - 1)[1]);
    }
}
