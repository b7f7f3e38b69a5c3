/*
 * Starts the game screen against a stub server, with a fixed device id and a validated network,
 * then drives the game's static service calls and checks what comes back through the named
 * callbacks the game receives. Each test takes the current count of a callback name with count
 * before a call, then waits with awaitNext for the next message of that name, so an earlier answer
 * is never mistaken for the new one. What the app sent is checked through the requests the stub
 * server records per path. The screen is paused and stopped after each test.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitNext;
import static testsupport.Screens.count;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticStore;
import com.common.share.ShareComponentBroadcastReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Collections;
import java.util.List;

import app.bridge.IxmeTecBridge;
import app.bridge.ShareHelper;
import space.fighter.shooting.games.GameAct;
import stubserver.ConfigStatsEndpoints;
import stubserver.StubServer;
import stubserver.Waits;
import testsupport.Screens;

/** The game's calls to the services that answer through the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * Stub for the remote services; its per-path request lists are how these tests see what the
     * app sent.
     */
    private StubServer server;
    private ActivityController<GameAct> game;

    @Before
    public void startGame() {
        server = StubServer.start();
        // the device's id, which the servers key the player's saves and gifts by
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0000feedbeef");
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        // The shadow's capabilities start empty, so the validated capability is added before they
        // are attached to the active network.
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), online); // the device is online
        UserAppEnv.initStaticLibrary(RuntimeEnvironment.getApplication()); // the start's native-library task
        // setup runs create, start and resume, so the game screen is live before any test calls
        // into it.
        game = Robolectric.buildActivity(GameAct.class).setup();
    }

    @After
    public void stopGame() {
        // Pauses and then stops the screen, so it ends in a stopped state before the next test
        // builds a new one.
        game.pause().stop();
    }

    @Test
    public void aSensitiveTextIsFlaggedByTheServerAndAnEmptyOneIsNotSent() throws Exception {
        // Count of this callback so far; the second check below waits for seen + 1 because the
        // first answer has already been taken.
        int seen = count("checkThirdSensitiveInfoCallback");
        GameActHelper.checkThirdSensitiveInfoStatic(1, "you cheater", "chat");
        JSONObject result = new JSONObject(new JSONObject(awaitNext("checkThirdSensitiveInfoCallback", seen)).getString("result"));
        assertTrue(result.getJSONObject("data").getBoolean("levelFlag"));
        List<StubServer.Call> calls = server.calls("/sensitive/v1/text/check");
        // The newest recorded request is this check's own, and it must carry API version 2.2.
        assertEquals("2.2", calls.get(calls.size() - 1).param("apiVer"));

        // An empty text still answers through the callback, but with an empty JSON object as its
        // result.
        GameActHelper.checkThirdSensitiveInfoStatic(1, "", "chat");
        assertEquals("{}", new JSONObject(awaitNext("checkThirdSensitiveInfoCallback", seen + 1)).getString("result"));
        // Requests to the whole /sensitive/v1/ prefix must equal the text-check count taken after
        // the first call, which shows the empty text sent nothing.
        assertEquals(calls.size(), server.calls("/sensitive/v1/").size());
    }

    @Test
    public void aGivenGiftReachesTheGameAndItsHandOverReachesTheServer() throws Exception {
        // This config makes the stub server hand out one gift, and the game receives it as a JSON
        // array.
        Screens.serveConfig(Collections.singletonMap("given_gift", "1"));
        int seen = count("getQryIxmeTecCallback");
        GameActHelper.getQryIxmeTecStatic();
        JSONArray gifts = new JSONArray(awaitNext("getQryIxmeTecCallback", seen));
        assertEquals(1, gifts.length());
        assertEquals("gift_coins", gifts.getJSONObject(0).getString("prodId"));
        assertEquals("2", gifts.getJSONObject(0).getString("quantity"));

        String orderNo = gifts.getJSONObject(0).getString("orderNo");
        // Baseline before the report. The wait polls for growth for up to 60 seconds, and the
        // exact check after it proves one report was sent, not more.
        int before = server.calls("/PayServer/ixmeTec/upSendIxmeTecResult").size();
        IxmeTecBridge.reportIxmeTecResult(orderNo);
        Waits.until("the hand-over report", 60000, () -> server.calls("/PayServer/ixmeTec/upSendIxmeTecResult").size() > before);
        assertEquals(before + 1, server.calls("/PayServer/ixmeTec/upSendIxmeTecResult").size());
    }

    @Test
    public void aCloudSaveIsUploadedReadBackAndDeleted() throws Exception {
        // Each step takes a fresh count of its own callback name before calling, so awaitNext
        // returns that step's answer.
        int seen = count("uploadFenriRexCallback");
        GameActHelper.uploadFenriRexStatic("slot1", "level=7&coins=30");
        assertEquals(1, new JSONObject(awaitNext("uploadFenriRexCallback", seen)).getInt("code"));

        seen = count("pullFenriRexCallback");
        GameActHelper.pullFenriRexStatic("slot1");
        JSONObject pulled = new JSONObject(awaitNext("pullFenriRexCallback", seen));
        assertEquals(1, pulled.getInt("code"));
        assertEquals("level=7&coins=30", pulled.getString("value"));

        seen = count("deleteFenriRexCallback");
        GameActHelper.deleteFenriRexStatic("slot1");
        assertEquals(1, new JSONObject(awaitNext("deleteFenriRexCallback", seen)).getInt("code"));

        // After deletion, the pull still answers code 1 but with an empty value rather than a
        // failure.
        seen = count("pullFenriRexCallback");
        GameActHelper.pullFenriRexStatic("slot1");
        pulled = new JSONObject(awaitNext("pullFenriRexCallback", seen));
        assertEquals(1, pulled.getInt("code"));
        assertEquals("", pulled.getString("value"));
    }

    @Test
    public void sharingOpensTheShareSheetAndReportsTheChosenApp() throws Exception {
        int seen = count("afterShareApp");
        // Platform type 3 is passed in here and comes back in the afterShareApp callback.
        ShareHelper.shareApp(3, "Space Fighter", "Fly with me", "https://play.example/app", null);
        Intent chooser = shadowOf(game.get()).getNextStartedActivity();
        assertNotNull("no share sheet", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is the message and the link joined by one
        // space.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fly with me https://play.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(3, new JSONObject(awaitNext("afterShareApp", seen)).getInt("platType"));

        // that sheet is closed without a choice; two more shares, each with a choice
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each helper share asserts that exactly one share receiver is registered while its sheet
        // is open, and none once the choice is sent.
        share("com.chat.app", app);
        share("com.mail.app", app);
        // Statistics are flushed before the stub statistics endpoint is polled for the share
        // events.
        StatisticStore.flushStats();
        Waits.until("the mail app's share", 10000, () -> shareEvents("com.mail.app") == 1);
        // Once the mail app's event has arrived, the chat app's must be there exactly once, so
        // each choice is counted singly and the first sheet, closed without a choice, adds none.
        assertEquals("each choice is reported once", 1, shareEvents("com.chat.app"));
    }

    /** A share whose sheet the user leaves by choosing the app of that package. */
    private void share(String pkg, ShadowApplication app) throws Exception {
        // This share's chooser follows the earlier one, which was left without a choice.
        ShareHelper.shareApp(3, "Space Fighter", "Fly with me", "https://play.example/app", null);
        Intent chooser = shadowOf(game.get()).getNextStartedActivity();
        assertEquals("one receiver waits", 1, shareReceivers(app));
        // Sending through the chooser's result sender delivers the picked component the way the
        // system does when a target is chosen.
        IntentSender picked = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        Intent choice = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName(pkg, pkg + ".Share"));
        picked.sendIntent(RuntimeEnvironment.getApplication(), 0, choice, null, null);
        // Idling the main looper delivers the broadcast before the receivers are counted again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the report is made once", 0, shareReceivers(app));
    }

    /**
     * Counts only receivers of the share receiver type; any other receiver the app registers is
     * ignored.
     */
    private static int shareReceivers(ShadowApplication app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : app.getRegisteredReceivers()) {
            n += w.getBroadcastReceiver() instanceof ShareComponentBroadcastReceiver ? 1 : 0;
        }
        return n;
    }

    /** The share events that reached the statistics server with that chosen app. */
    private static long shareEvents(String pkg) {
        // An event whose _event is not share is dropped by the short-circuit before its props are
        // read.
        return ConfigStatsEndpoints.events().stream().filter(e -> "share".equals(e.optString("_event"))
                && pkg.equals(e.optJSONObject("props").optString("component"))).count();
    }

    @Test
    public void askingForARatingOpensTheStoreAndTheReturnIsRemembered() throws Exception {
        Activity act = game.get();
        int seen = count("afterComment");
        // The comment callback is awaited first; the store is then found among the activities
        // started for a result, so its return can be fed back.
        MainGameActivity.showCommentForResult(act);
        awaitNext("afterComment", seen);
        Intent store = shadowOf(act).getNextStartedActivityForResult().intent;
        // The store link must point at this app's own package.
        assertTrue(store.getDataString().startsWith("market://details?id=" + act.getPackageName()));

        // The COMMENT preference stays empty until the store screen returns.
        assertEquals("", UserAppHelper.getStringPref("COMMENT", ""));
        // Even a cancelled return from the store sets the preference.
        shadowOf(act).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertFalse(UserAppHelper.getStringPref("COMMENT", "").isEmpty());
    }
}
