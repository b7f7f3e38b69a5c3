/*
 * Checks the upload rules of the event store against a local server set up through
 * ConfigStatsEndpoints. Listed events go out at once and other events wait for a full package.
 * Refused uploads are kept, retried and then sent to a backup host. Once-only events go out once,
 * a sampled-out user sends no UI events, and the install referrer reaches both events and user
 * info. The KeptConfig application writes the config before the app starts, since the store reads
 * it only once. Each test first waits for this start's app_open and ends by registering the
 * server's usual endpoints again and waiting for requests to end.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.android.installreferrer.api.InstallReferrerClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import app.bridge.InstallReferrerBridge;
import stubserver.ConfigStatsEndpoints;
import stubserver.StubServer;
import stubserver.Waits;
import testsupport.ServerFirstApp;

/**
 * The rules of the upload, with the settings the config server hands out. The store reads its
 * settings (flush list, package size, backup host switch) once a process, at its first event, so
 * the device holds the config kept from its last run (the config cache that the app reads at its
 * first parameter read), the same as the server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StatisticsUploadTest.KeptConfig.class)
public class StatisticsUploadTest {
    /**
     * One server shared by every test in the class, started when the class loads.
     */
    private static final StubServer server = StubServer.start();
    /**
     * Path the event uploads are posted to; the retry test replaces its answer.
     */
    private static final String EVENTS = "/EventStatServ/reportByBody.do";

    /** A device with the config of its last run; its user is outside the 30 % that send UI events. */
    public static class KeptConfig extends ServerFirstApp {
        @Override
        protected void beforeStart() {
            // Events in this list are sent at once, while all others wait for a package or the
            // send interval.
            ConfigStatsEndpoints.CONFIG.put("dbt_flush_events",
                    "level_up,app_background,app_foreground,app_run,user_time,google_install_referrer");
            // With a package size of 3, three ordinary events fill a package; otherwise they would
            // wait the 600000 ms send interval, that is ten minutes.
            ConfigStatsEndpoints.CONFIG.put("nds_pkg_max_size_android", "3");
            ConfigStatsEndpoints.CONFIG.put("ndstatistics_send_interval", "600000");
            // Turning the host switch on lets uploads move to the backup host after their retries.
            ConfigStatsEndpoints.CONFIG.put("nds_host_switch_android", "1");
            ConfigStatsEndpoints.CONFIG.put("UIAndElementRatio", "30");
            keepServersConfig();
            // A ratio of 40 is above the UIAndElementRatio of 30, so this user falls outside the
            // sample that sends UI events.
            SharedPreferencesUtil.getInstance().setInt(this, "app_user_ratio", 40);
        }
    }

    /** This start's app_open has gone out at once, with the start's events before it. */
    @Before
    public void startUploaded() {
        // starts() counts the app starts in this process so far, and the wait needs at least that
        // many app_open events.
        Waits.until("the start's app_open", 15000,
                () -> count("app_open", p -> true) >= ServerFirstApp.starts());
    }

    @After
    public void serverAsBefore() {
        ConfigStatsEndpoints.register(server);
        Waits.untilRequestsEnd();
    }

    /**
     * Builds a one-entry map of the kind trackEventMap takes.
     */
    private static HashMap<String, Object> params(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Returns the whole event, not just its props, and never flushes, so events must go out on
     * their own or through an explicit flushStats.
     */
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

    /**
     * Counts every received event with this name whose props pass, so a test can show an event
     * went out exactly once or not at all.
     */
    private static long count(String name, Predicate<JSONObject> props) {
        return ConfigStatsEndpoints.events().stream()
                .filter(e -> name.equals(e.optString("_event")) && props.test(e.optJSONObject("props"))).count();
    }

    @Test
    public void aListedEventGoesOutAtOnceWithItsFields() throws Exception {
        AnalyticsUtil.trackEventMap("level_up", params("level", 3));
        // level_up is on the flush list, so it arrives without any flush.
        JSONObject props = awaitEvent("level_up", p -> p.optInt("level") == 3).getJSONObject("props");
        assertTrue(props.has("_app_ver"));
        assertTrue(props.has("_day"));
        assertTrue(props.has("network_status"));
    }

    @Test
    public void otherEventsGoOutWhenAPackageIsFull() {
        // Three ordinary events match the package size of 3, so the full package goes out without
        // a flush.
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
        // The first answer is HTML rather than the JSON reply the store reads; every later answer
        // carries code "5", which the test treats as a refusal.
        server.on(EVENTS, call -> answers.incrementAndGet() == 1
                ? StubServer.Reply.text("<html>busy</html>")
                : StubServer.Reply.json("{\"code\":\"5\",\"msg\":\"\"}"));
        AnalyticsUtil.trackEventMap("level_up", params("level", 100));
        Waits.until("the malformed answer", 5000, () -> answers.get() == 1);
        // Each flush resends the kept event and gets the next refusal, moving the answer count
        // from 2 to 4: three refusals after the malformed answer.
        for (int refusal = 2; refusal <= 4; refusal++) {
            int n = refusal;
            StatisticStore.flushStats();
            Waits.until("refusal " + n, 5000, () -> answers.get() == n);
        }
        // Registering the usual endpoints again lets the next flush succeed, and the event then
        // names the backup host as its _producer_domain.
        ConfigStatsEndpoints.register(server);
        StatisticStore.flushStats();
        JSONObject event = awaitEvent("level_up", p -> p.optInt("level") == 100);
        assertEquals("https://ga-event.stats-host.example:8707", event.optString("_producer_domain"));
        // Exactly one copy arrives, so the kept event was not sent twice once it succeeded.
        assertEquals(1, count("level_up", p -> p.optInt("level") == 100));
    }

    @Test
    public void aOnceEventGoesOutOnce() {
        AnalyticsUtil.trackEventOnceSimple("tutorial_seen");
        AnalyticsUtil.trackEventOnceSimple("tutorial_seen");
        StatisticStore.flushStats();
        awaitEvent("tutorial_seen", p -> true);
        assertEquals(1, count("tutorial_seen", p -> true));
    }

    @Test
    public void aLabelOnceEventGoesOutOnceWithItsLabel() {
        // Both forms are called twice with the same name and label; only one event each is
        // expected to arrive.
        AnalyticsUtil.trackLabelOnce("stage_seen", "boss", 0);
        AnalyticsUtil.trackLabelOnce("stage_seen", "boss", 0);
        AnalyticsUtil.trackLabelOnceSimple("wave_seen", "first");
        AnalyticsUtil.trackLabelOnceSimple("wave_seen", "first");
        StatisticStore.flushStats();
        awaitEvent("stage_seen", p -> "boss".equals(p.optString("label")));
        awaitEvent("wave_seen", p -> "first".equals(p.optString("label")));
        assertEquals(1, count("stage_seen", p -> true));
        assertEquals(1, count("wave_seen", p -> true));
    }

    @Test
    public void sampledOutUsersSendNoUiEvents() {
        AnalyticsUtil.trackEventMap("ui_open", params("ui", "shop"));
        AnalyticsUtil.trackEventMap("level_up", params("level", 55));
        // Waiting for the listed level_up gives the store its chance to send before ui_open is
        // checked to be absent.
        awaitEvent("level_up", p -> p.optInt("level") == 55);
        assertEquals(0, count("ui_open", p -> true));
    }

    @Test
    public void theInstallReferrerGoesOutAsAnEventAndAUserProperty() {
        // Registers the store's package with Robolectric's package manager, so the store app
        // appears present when the bridge asks for the referrer.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // The utm_source and utm_medium values of this referrer are expected back as
        // google_utm_source and google_utm_medium.
        InstallReferrerClient.recordInstall("utm_source=ads_net&utm_medium=cpc", 1700000000L);

        InstallReferrerBridge.getInstance().initInstallReferrer();
        JSONObject props = awaitEvent("google_install_referrer", p -> true).optJSONObject("props");
        assertEquals("ads_net", props.optString("google_utm_source"));
        assertEquals("cpc", props.optString("google_utm_medium"));
        // The user info must carry both the referrer's source and a _dev_id.
        Waits.until("the user property", 10000, () -> ConfigStatsEndpoints.userInfos().stream()
                .anyMatch(info -> "ads_net".equals(info.optString("google_utm_source")) && info.has("_dev_id")));
    }

    @Test
    public void aThirtyTwoBitOnlyDeviceReportsItsCpuAbi() {
        // An empty 64-bit ABI list makes the device 32-bit only, so _cpu_abi is expected to read
        // "armeabi-v7a,armeabi"; a utm_source of its own keeps this test's user info apart from
        // the previous test's.
        ShadowBuild.setSupported64BitAbis(new String[0]);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        InstallReferrerClient.recordInstall("utm_source=arm_net&utm_medium=cpc", 1700000000L);

        InstallReferrerBridge.getInstance().initInstallReferrer();
        Waits.until("the user info with the 32-bit ABIs", 10000, () -> ConfigStatsEndpoints.userInfos().stream()
                .anyMatch(info -> "arm_net".equals(info.optString("google_utm_source"))
                        && "armeabi-v7a,armeabi".equals(info.optString("_cpu_abi"))));
    }
}
