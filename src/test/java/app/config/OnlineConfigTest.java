package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.OnlineConfig;
import com.common.common.statistic.StatisticStore;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import space.fighter.shooting.games.GameAct;
import stubserver.ConfigStatsEndpoints;
import stubserver.StubServer;
import stubserver.Waits;
import testsupport.ServerFirstApp;

/** The online config sync against the config server stand-in, as the app's start runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OnlineConfigTest.SampledUser.class)
public class OnlineConfigTest {
    /**
     * This user is among the 20 % whose requests are reported; the device keeps the config of its
     * last run, whose event upload interval (10 minutes) falls outside these tests.
     */
    public static class SampledUser extends ServerFirstApp {
        @Override
        protected void beforeStart() {
            ConfigStatsEndpoints.CONFIG.put("ndstatistics_send_interval", "600000");
            keepServersConfig();
            SharedPreferencesUtil.getInstance().setInt(this, "app_user_ratio", 10);
        }
    }

    private static final StubServer server = StubServer.start();
    private static final String OBTAIN = "/DbtRemoteConfig/getParameter/obtain";

    /** This test's start has synced once (its next sync is 30 minutes away). */
    @Before
    public void startsSyncDone() {
        Waits.until("the start's config", 15000, () -> server.calls(OBTAIN).size() >= ServerFirstApp.starts()
                && !OnlineConfigManager.getInstance().syncing
                && "app_open,app_background".equals(OnlineConfig.getOnlineConfigParams("dbt_flush_events")));
    }

    @After
    public void serverAsBefore() {
        ConfigStatsEndpoints.resetConfig();
        ConfigStatsEndpoints.CONFIG.put("ndstatistics_send_interval", "600000");
        ConfigStatsEndpoints.register(server);
        Waits.untilRequestsEnd();
    }

    private static boolean gameGot(String method) {
        for (String[] m : UnityPlayer.sentMessages()) {
            if (method.equals(m[1])) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStartsConfigReachesOnlineConfigAndTheGameHearsOfIt() {
        // the start fetches the fallback hosts with the config, kept for the next start
        Waits.until("the fallback hosts", 5000, () -> !SharedPreferencesUtil.getInstance()
                .getString("APP_DISEASE_CONFIG_HOST", "").isEmpty());
        assertEquals("id=placeholder-app-key", server.calls("/dr/drcfg").get(0).query);
        // the game hears of it once its screen is there
        ActivityController<GameAct> game = ServerFirstApp.openGame();
        Waits.until("the load state to the game", 5000, () -> gameGot("onlineParamLoadStateCallBack"));

        // a later sync brings a changed value to the game's reads
        assertTrue(!GameActHelper.delayPlayInterstital());
        ConfigStatsEndpoints.CONFIG.put("delayPlayInterstitial", "1");
        OnlineConfig.updateOnlineConfig(RuntimeEnvironment.getApplication());
        Waits.until("the changed config", 10000, GameActHelper::delayPlayInterstital);
        game.pause().stop();
    }

    @Test
    public void aMalformedReplyIsRetriedUntilTheServerAnswers() {
        String obtain = OBTAIN;
        int before = server.calls(obtain).size();
        server.on(obtain, call -> StubServer.Reply.text("<html>busy</html>"));
        ConfigStatsEndpoints.CONFIG.put("retry_probe", "2");
        OnlineConfig.updateOnlineConfig(RuntimeEnvironment.getApplication());
        Waits.until("a first request", 5000, () -> server.calls(obtain).size() > before);
        assertEquals("", OnlineConfig.getOnlineConfigParams("retry_probe"));

        // the sync asks again 5 s later
        ConfigStatsEndpoints.register(server);
        Waits.until("the config after a retry", 12000, () -> "2".equals(OnlineConfig.getOnlineConfigParams("retry_probe")));
    }

    private static JSONObject requestReport(String status, String uuid) {
        for (JSONObject e : ConfigStatsEndpoints.events()) {
            JSONObject props = e.optJSONObject("props");
            if ("req_statistic_info".equals(e.optString("_event")) && status.equals(props.optString("request_status"))
                    && (uuid == null || uuid.equals(props.optString("uuid")))) {
                return props;
            }
        }
        return null;
    }

    @Test
    public void aFailedSyncIsReportedUnderItsRequestId() {
        String obtain = OBTAIN;
        int before = server.calls(obtain).size();
        server.on(obtain, call -> StubServer.Reply.status(500));
        OnlineConfig.updateOnlineConfig(RuntimeEnvironment.getApplication());
        Waits.until("the request", 5000, () -> server.calls(obtain).size() > before);
        Waits.until("the request's report queued", 5000, () -> {
            StatisticStore.flushAll();
            return requestReport("fail", null) != null;
        });

        JSONObject fail = requestReport("fail", null);
        assertEquals("remotecfg", fail.optString("bizid"));
        assertEquals("status_code_500", fail.optString("errortype"));
        // the start and the end of one request carry its id and its number
        JSONObject start = requestReport("start", fail.optString("uuid"));
        assertEquals(start.optInt("count"), fail.optInt("count"));
        assertEquals(fail.optString("uuid"), fail.optString("relation_id"));
    }
}
