package com.common.redeem.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.UserAppEnv;
import com.common.game.GameActHelper;
import com.unity3d.player.UnityPlayer;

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

import java.util.List;

import space.fighter.shooting.games.GameAct;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private ActivityController<GameAct> game;

    @Before
    public void startGame() {
        StubServer.start();
        UserAppEnv.initStaticLibrary(RuntimeEnvironment.getApplication()); // the start's native-library task
        game = Robolectric.buildActivity(GameAct.class).setup();
    }

    @After
    public void stopGame() {
        game.pause().stop();
    }

    private static int count(String method) {
        int n = 0;
        for (String[] m : UnityPlayer.sentMessages()) {
            n += method.equals(m[1]) ? 1 : 0;
        }
        return n;
    }

    /** Waits for the game's message of that name after the first `seen` ones: its text. */
    private static String awaitNext(String method, int seen) throws Exception {
        long end = System.currentTimeMillis() + 60000; // bounded, for a loaded machine
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String[]> sent = UnityPlayer.sentMessages();
            int n = 0;
            for (String[] m : sent) {
                if (method.equals(m[1]) && ++n > seen) {
                    return m[2];
                }
            }
            Thread.sleep(10);
        }
        fail("the game heard no " + method);
        return null;
    }

    @Test
    public void theGameGetsOffersACodeAndRedeemsItOnce() throws Exception {
        int seen = count("redeemGetAllInfo");
        GameActHelper.redeemGetAllInfoStatic();
        JSONObject offers = new JSONObject(awaitNext("redeemGetAllInfo", seen));
        assertEquals("0000", offers.getString("code"));
        assertEquals("Starter pack", new JSONArray(offers.getString("msg")).getJSONObject(0).getString("name"));

        seen = count("redeemGetCode");
        GameActHelper.redeemGetCodeStatic("2");
        String code = new JSONObject(awaitNext("redeemGetCode", seen)).getString("msg");
        assertTrue(code, code.startsWith("RC"));

        seen = count("redeemVerifyCode");
        GameActHelper.redeemVerifyCodeStatic(code);
        JSONObject verified = new JSONObject(awaitNext("redeemVerifyCode", seen));
        assertEquals("0000", verified.getString("code"));
        assertEquals(2, new JSONObject(verified.getString("msg")).getInt("id"));

        seen = count("redeemOffCode");
        GameActHelper.redeemOffCodeStatic("2", code);
        assertEquals("0000", new JSONObject(awaitNext("redeemOffCode", seen)).getString("code"));

        seen = count("redeemVerifyCode");
        GameActHelper.redeemVerifyCodeStatic(code);
        assertEquals("1003", new JSONObject(awaitNext("redeemVerifyCode", seen)).getString("code"));
    }

    @Test
    public void anEmptyCodeIsRefusedWithTheServersReason() throws Exception {
        int seen = count("redeemVerifyCode");
        GameActHelper.redeemVerifyCodeStatic("");
        JSONObject refused = new JSONObject(awaitNext("redeemVerifyCode", seen));
        assertEquals("1001", refused.getString("code"));
        assertEquals("code is empty", refused.getString("msg"));
    }

    @Test
    public void withoutTheServerTheGameHearsANetworkError() throws Exception {
        String address = System.getProperty("stub.server");
        System.setProperty("stub.server", "http://127.0.0.1:1");
        try {
            int seen = count("redeemGetCode");
            GameActHelper.redeemGetCodeStatic("1");
            assertEquals("-102", new JSONObject(awaitNext("redeemGetCode", seen)).getString("code"));
        } finally {
            System.setProperty("stub.server", address);
        }
    }
}
