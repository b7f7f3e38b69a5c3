/*
 * Drives the game's redeem calls through GameActHelper's static entry points and reads each answer
 * from the message the game gets back under the same method name. Every check counts the messages
 * of that name first, makes the call, then waits with awaitNext for one past that count, so an
 * answer from an earlier step or test is never taken for the new one. The first test follows one
 * code from the offer list to being redeemed and then refused; the others cover an empty code and
 * an address where no server listens.
 */
package com.common.redeem.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.awaitNext;
import static testsupport.Screens.count;

import com.common.common.UserAppEnv;
import com.common.game.GameActHelper;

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

import space.fighter.shooting.games.GameAct;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private ActivityController<GameAct> game;

    @Before
    public void startGame() {
        // The stub server is started before the game screen is built, so the redeem requests made
        // from the screen have somewhere to go.
        StubServer.start();
        UserAppEnv.initStaticLibrary(RuntimeEnvironment.getApplication()); // the start's native-library task
        game = Robolectric.buildActivity(GameAct.class).setup();
    }

    @After
    public void stopGame() {
        // The screen is paused and stopped after each test, leaving it no longer running before
        // the next test builds its own.
        game.pause().stop();
    }

    @Test
    public void theGameGetsOffersACodeAndRedeemsItOnce() throws Exception {
        // Taken before the call so that awaitNext only accepts an answer sent after it.
        int seen = count("redeemGetAllInfo");
        GameActHelper.redeemGetAllInfoStatic();
        JSONObject offers = new JSONObject(awaitNext("redeemGetAllInfo", seen));
        assertEquals("0000", offers.getString("code"));
        // The answer's msg field is itself JSON text holding an array, so it is parsed a second
        // time to read the first offer's name.
        assertEquals("Starter pack", new JSONArray(offers.getString("msg")).getJSONObject(0).getString("name"));

        seen = count("redeemGetCode");
        GameActHelper.redeemGetCodeStatic("2");
        String code = new JSONObject(awaitNext("redeemGetCode", seen)).getString("msg");
        assertTrue(code, code.startsWith("RC"));

        seen = count("redeemVerifyCode");
        GameActHelper.redeemVerifyCodeStatic(code);
        JSONObject verified = new JSONObject(awaitNext("redeemVerifyCode", seen));
        assertEquals("0000", verified.getString("code"));
        // The verified code carries the offer id it was issued for, the "2" passed to
        // redeemGetCodeStatic above.
        assertEquals(2, new JSONObject(verified.getString("msg")).getInt("id"));

        seen = count("redeemOffCode");
        GameActHelper.redeemOffCodeStatic("2", code);
        assertEquals("0000", new JSONObject(awaitNext("redeemOffCode", seen)).getString("code"));

        // The same code verified again after redeemOffCode must now be refused with 1003 rather
        // than the earlier 0000, proving a code redeems only once.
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
        // The old value is kept so the finally block can restore it for later tests.
        String address = System.getProperty("stub.server");
        // Loopback port 1, where the test expects nothing to listen, so the request fails and the
        // game reports -102.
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
