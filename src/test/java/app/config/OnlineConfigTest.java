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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import space.fighter.shooting.games.GameAct;
import stubserver.ConfigStatsEndpoints;
import stubserver.StubServer;
import stubserver.Waits;
import testsupport.ShadowServiceLocator;

/** The online config sync against the config server stand-in, as the start's config task runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceLocator.class, instrumentedPackages = {"router", "com.common.common.UserAppEnv"})
public class OnlineConfigTest {
    private static final StubServer server = StubServer.start();

    @Before
    public void sampledUser() {
        // this user is among the 20 % whose requests are reported
        SharedPreferencesUtil.getInstance().setInt(RuntimeEnvironment.getApplication(), "app_user_ratio", 10);
    }

    @After
    public void serverAsBefore() {
        Waits.settle(300);
        ConfigStatsEndpoints.resetConfig();
        ConfigStatsEndpoints.register(server);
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
    public void theServersConfigReachesOnlineConfigAndTheGameHearsOfIt() {
        ConfigStatsEndpoints.CONFIG.put("delayPlayInterstitial", "1");
        ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class).setup();
        assertTrue(!GameActHelper.delayPlayInterstital());

        OnlineConfig.updateOnlineConfig(RuntimeEnvironment.getApplication());
        Waits.until("the config", 10000, GameActHelper::delayPlayInterstital);
        Waits.until("the load state to the game", 5000, () -> gameGot("onlineParamLoadStateCallBack"));
        // the fallback hosts are fetched with the config and kept for the next start
        Waits.until("the fallback hosts", 5000, () -> !SharedPreferencesUtil.getInstance()
                .getString("APP_DISEASE_CONFIG_HOST", "").isEmpty());
        assertEquals("id=placeholder-app-key", server.calls("/dr/drcfg").get(0).query);
        game.pause().stop();
    }

    @Test
    public void aMalformedReplyIsRetriedUntilTheServerAnswers() {
        String obtain = "/DbtRemoteConfig/getParameter/obtain";
        int before = server.calls(obtain).size();
        server.on(obtain, call -> StubServer.Reply.text("<html>busy</html>"));
        ConfigStatsEndpoints.CONFIG.put("retry_probe", "2");
        OnlineConfig.updateOnlineConfig(RuntimeEnvironment.getApplication());
        Waits.until("a first request", 5000, () -> server.calls(obtain).size() > before);
        assertEquals("", OnlineConfig.getOnlineConfigParams("retry_probe"));

        // the sync asks again 5 s later
        ConfigStatsEndpoints.register(server);
        Waits.until("the config after a retry", 12000, () -> "2".equals(OnlineConfig.getOnlineConfigParams("retry_probe")));
        assertEquals(before + 2, server.calls(obtain).size());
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
        String obtain = "/DbtRemoteConfig/getParameter/obtain";
        int before = server.calls(obtain).size();
        server.on(obtain, call -> StubServer.Reply.status(500));
        OnlineConfig.updateOnlineConfig(RuntimeEnvironment.getApplication());
        Waits.until("the request", 5000, () -> server.calls(obtain).size() > before);
        Waits.settle(300);
        StatisticStore.flushAll();
        Waits.until("the request's report", 10000, () -> requestReport("fail", null) != null);

        JSONObject fail = requestReport("fail", null);
        assertEquals("remotecfg", fail.optString("bizid"));
        assertEquals("status_code_500", fail.optString("errortype"));
        // the start and the end of one request carry its id and its number
        JSONObject start = requestReport("start", fail.optString("uuid"));
        assertEquals(start.optInt("count"), fail.optInt("count"));
        assertEquals(fail.optString("uuid"), fail.optString("relation_id"));
    }
}
