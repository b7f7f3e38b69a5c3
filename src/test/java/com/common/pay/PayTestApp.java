package com.common.pay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.common.base.NetworkUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.StartAct;
import stubserver.StubServer;
import stubserver.Waits;

/** The app started as AppStart starts it, with its game screen's pay start; the game's messages and the server's calls. */
final class PayTestApp {
    static final StubServer SERVER = StubServer.start();
    /** The game's messages before this test's app start (they outlive a test). */
    private static int firstMessage;
    private static int firstCall;

    private PayTestApp() {
    }

    /**
     * On a device with a network (or, online false, none): StartAct, then the game screen it opens,
     * where pay starts.
     */
    static GameAct start() {
        return start(true);
    }

    static GameAct start(boolean online) {
        firstMessage = UnityPlayer.sentMessages().size();
        firstCall = SERVER.calls().size();
        ConnectivityManager cm = NetworkUtil.getConnectivityManager(RuntimeEnvironment.getApplication());
        NetworkCapabilities network = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), network);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        StartAct start = Robolectric.buildActivity(StartAct.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("StartAct opened no screen", next);
        GameAct game = Robolectric.buildActivity(GameAct.class, next).setup().get();
        // Google Play's first listing of purchases ends the pay start
        Waits.until("Google Play's first listing of purchases", 10000, PayManagerCom::isNeedRestoreStatic);
        // past the network check's cache and the order debounce (both on the real clock)
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return game;
    }

    /** The last message of that name sent to the game, or null. */
    static String toGame(String method) {
        List<String[]> sent = UnityPlayer.sentMessages();
        for (int i = sent.size() - 1; i >= firstMessage; i--) {
            if (sent.get(i)[1].equals(method)) {
                return sent.get(i)[2];
            }
        }
        return null;
    }

    /**
     * The last purchase message of a type (2 order made, 3 paid, 4 failed) that this host's game
     * callbacks (the C game app type's) sent, or null.
     */
    static JSONObject buyResult(int type) {
        List<String[]> sent = UnityPlayer.sentMessages();
        for (int i = sent.size() - 1; i >= firstMessage; i--) {
            if (sent.get(i)[1].equals("buyProductCallBack") && json(sent.get(i)[2]).optInt("type") == type) {
                return json(sent.get(i)[2]);
            }
        }
        return null;
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError(text, e);
        }
    }

    /** The server's requests on a path since this test's app start. */
    static int serverCalls(String path) {
        List<StubServer.Call> calls = SERVER.calls();
        int n = 0;
        for (int i = firstCall; i < calls.size(); i++) {
            n += calls.get(i).path.equals(path) ? 1 : 0;
        }
        return n;
    }
}
