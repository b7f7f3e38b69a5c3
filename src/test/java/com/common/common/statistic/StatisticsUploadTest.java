package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.common.common.OnlineConfig;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.StatisticInitTask;
import com.android.installreferrer.api.InstallReferrerClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import installreferrer.GoogleInstallReferrerManager;
import space.fighter.shooting.games.GameAct;
import stats.livetime.OnlineTimeAgent;
import stubserver.ConfigStatsEndpoints;
import stubserver.StubServer;
import stubserver.Waits;
import testsupport.ShadowServiceLocator;

/**
 * Events and user information from the app's statistics to the server stand-in, with the settings
 * the config server hands out: the launch's config and statistics tasks run in the order of a
 * launch whose config is there before the first event (the launch project itself is left out, no
 * provider being registered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceLocator.class, instrumentedPackages = {"router", "com.common.common.UserAppEnv"})
public class StatisticsUploadTest {
    private static final StubServer server = StubServer.start();
    private static final String EVENTS = "/EventStatServ/reportByBody.do";
    private static boolean started;

    @Before
    public void startStatistics() {
        if (started) {
            return;
        }
        started = true;
        Application app = RuntimeEnvironment.getApplication();
        // this user is outside the 30 % that send UI events (and the 20 % that send request statistics)
        SharedPreferencesUtil.getInstance().setInt(app, "app_user_ratio", 40);
        ConfigStatsEndpoints.CONFIG.put("dbt_flush_events",
                "level_up,app_background,app_foreground,app_run,user_time,google_install_referrer");
        ConfigStatsEndpoints.CONFIG.put("nds_pkg_max_size_android", "3");
        ConfigStatsEndpoints.CONFIG.put("ndstatistics_send_interval", "600000");
        ConfigStatsEndpoints.CONFIG.put("nds_host_switch_android", "1");
        ConfigStatsEndpoints.CONFIG.put("UIAndElementRatio", "30");
        new OnlineConfigTask().run();
        Waits.until("the config", 10000, () -> "3".equals(OnlineConfig.getOnlineConfigParams("nds_pkg_max_size_android")));
        new StatisticInitTask().run();
        // the launch's app_open goes out at once, with the events before it
        awaitEvent("app_open", p -> p.optInt("count") == 1);
        Waits.settle(300);
    }

    @After
    public void serverAsBefore() {
        Waits.settle(300);
        ConfigStatsEndpoints.register(server);
    }

    private static HashMap<String, Object> params(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static JSONObject awaitEvent(String name, Predicate<JSONObject> props) {
        JSONObject[] found = new JSONObject[1];
        Waits.until("event " + name, 10000, () -> {
            for (JSONObject e : ConfigStatsEndpoints.events()) {
                if (name.equals(e.optString("_event")) && props.test(e.optJSONObject("props"))) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static long count(String name, Predicate<JSONObject> props) {
        return ConfigStatsEndpoints.events().stream()
                .filter(e -> name.equals(e.optString("_event")) && props.test(e.optJSONObject("props"))).count();
    }

    @Test
    public void aListedEventGoesOutAtOnceWithItsFields() throws Exception {
        AnalyticsUtil.trackEventMap("level_up", params("level", 3));
        JSONObject props = awaitEvent("level_up", p -> p.optInt("level") == 3).getJSONObject("props");
        assertTrue(props.has("_app_ver"));
        assertTrue(props.has("_day"));
        assertTrue(props.has("network_status"));
    }

    @Test
    public void otherEventsGoOutWhenAPackageIsFull() {
        for (int i = 1; i <= 3; i++) {
            AnalyticsUtil.trackEventMap("bonus", params("n", i));
        }
        for (int i = 1; i <= 3; i++) {
            int n = i;
            awaitEvent("bonus", p -> p.optInt("n") == n);
        }
    }

    @Test
    public void refusedUploadsAreKeptAndGoToTheBackupHostAfterTheRetries() {
        AtomicInteger answers = new AtomicInteger();
        server.on(EVENTS, call -> answers.incrementAndGet() == 1
                ? StubServer.Reply.text("<html>busy</html>")
                : StubServer.Reply.json("{\"code\":\"5\",\"msg\":\"\"}"));
        AnalyticsUtil.trackEventMap("level_up", params("level", 100));
        Waits.until("the malformed answer", 5000, () -> answers.get() == 1);
        for (int refusal = 2; refusal <= 4; refusal++) {
            int n = refusal;
            StatisticStore.flushStats();
            Waits.until("refusal " + n, 5000, () -> answers.get() == n);
        }
        ConfigStatsEndpoints.register(server);
        StatisticStore.flushStats();
        JSONObject event = awaitEvent("level_up", p -> p.optInt("level") == 100);
        assertEquals("https://ga-event.stats-host.example:8707", event.optString("_producer_domain"));
        assertEquals(1, count("level_up", p -> p.optInt("level") == 100));
    }

    @Test
    public void sampledOutUsersSendNoUiEvents() {
        AnalyticsUtil.trackEventMap("ui_open", params("ui", "shop"));
        AnalyticsUtil.trackEventMap("level_up", params("level", 55));
        awaitEvent("level_up", p -> p.optInt("level") == 55);
        assertEquals(0, count("ui_open", p -> true));
    }

    @Test
    public void theInstallReferrerGoesOutAsAnEventAndAUserProperty() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        InstallReferrerClient.recordInstall("utm_source=ads_net&utm_medium=cpc", 1700000000L);

        new GoogleInstallReferrerManager().initInstallReferrer();
        JSONObject props = awaitEvent("google_install_referrer", p -> true).optJSONObject("props");
        assertEquals("ads_net", props.optString("google_utm_source"));
        assertEquals("cpc", props.optString("google_utm_medium"));
        Waits.until("the user property", 10000, () -> ConfigStatsEndpoints.userInfos().stream()
                .anyMatch(info -> "ads_net".equals(info.optString("google_utm_source")) && info.has("_dev_id")));
    }

    @Test
    public void leavingAndComingBackSendsTheirEventsAndTheTimeOnline() throws Exception {
        ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class).setup();
        OnlineTimeAgent.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.pause().stop();
        awaitEvent("app_background", p -> true);
        JSONObject run = awaitEvent("app_run", p -> true).getJSONObject("props");
        assertTrue(run.getInt("_duration") >= 1);

        game.restart().start().resume();
        awaitEvent("app_foreground", p -> p.has("background_duration"));
        game.pause().stop();
    }
}
