/*
 * Drives the account login through the bridge's calls without tapping the screens. It reads the
 * JSON that each call sends to the game through LoginScreens, and the decoded fields of the server
 * requests. Each test starts from a logged-out game screen with a reset account server. The
 * callback texts carry the outcome: state "1" for a login, "2" for a refusal with the server's
 * code, and "-2" with code "-2" when there is no network.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.account.login.AccountManager;
import app.bridge.AccountLoginBridge;

import com.common.login.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AccountEndpoints;

/** The account calls that the game makes without the login screens, and what it gets back. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    static final String LOGIN = "/UserPropServ/ctrlztn/login";

    @Test
    public void loginByTypeThenTheSavedTokenLogsInSilently() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.loginByType(0, null);
        assertEquals("{\"serverCode\":\"\",\"state\":\"1\"}", s.await("serverNoUiLoginCallBack"));
        // The token saved by this tourist login; the silent login that follows must send it in a
        // type 1 request.
        String token = AccountManager.getInstance().getToken();

        AccountLoginBridge.loginApp(null);
        assertEquals("{\"serverCode\":\"\",\"type\":1}", s.await("serverLoginResultCallBack"));
        JSONObject request = LoginScreens.lastRequest(LOGIN);
        assertEquals(1, request.getInt("type"));
        assertEquals(token, request.getString("token"));
        // With a saved token, loginApp logs in without showing the login choice.
        assertFalse(s.screen(), s.screen().contains("Play as guest"));
    }

    @Test
    public void loginWithOpenIdAndPasswordGivesTheUserInfo() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.noUiLogin("6", "open-7", "secret", null);
        assertEquals("{\"serverCode\":\"\",\"state\":\"1\"}", s.await("serverNoUiLoginCallBack"));
        // lastRequest undoes the two Base64 layers of ENCODE_DATA, so the password is read exactly
        // as the app sent it.
        assertEquals("secret", LoginScreens.lastRequest("/UserPropServ/aggreLogin/unionPassword").getString("unionPassword"));

        assertEquals(1, AccountLoginBridge.getLoginState());
        JSONObject info = new JSONObject(AccountLoginBridge.getUserInfo(true));
        assertEquals(AccountManager.getInstance().getUserId(), info.getString("userId"));
        assertTrue(AccountLoginBridge.getUserInfo(false), AccountLoginBridge.getUserInfo(false).contains("open-7"));
        // The supported login types come in the order 0, then 6, and there are exactly two.
        JSONArray types = new JSONArray(AccountLoginBridge.getSupportItemInfo());
        assertEquals("0", types.getJSONObject(0).getString("loginType"));
        assertEquals("6", types.getJSONObject(1).getString("loginType"));
        assertEquals(2, types.length());

        AccountLoginBridge.exitLogin();
        assertEquals("{}", s.await("serverLoginStateExitCallBack"));
        assertEquals(0, AccountLoginBridge.getLoginState());
        // After exitLogin, getUserInfo(false) gives an empty string rather than the old account's
        // data.
        assertEquals("", AccountLoginBridge.getUserInfo(false));
    }

    @Test
    public void aRefusedLoginReachesTheGameWithTheServersCode() throws Exception {
        LoginScreens s = LoginScreens.start();
        // Every login the server gets from now on is refused with code 1005, which the game
        // receives unchanged as serverCode, with state "2".
        AccountEndpoints.failLogins("1005", "busy");
        AccountLoginBridge.loginByType(0, null);
        assertEquals("{\"serverCode\":\"1005\",\"state\":\"2\"}", s.await("serverNoUiLoginCallBack"));
        assertEquals(0, AccountLoginBridge.getLoginState());
    }

    @Test
    public void withoutNetworkTheLoginFailsBeforeAnyRequest() throws Exception {
        LoginScreens s = LoginScreens.start();
        int logins = LoginScreens.calls(LOGIN).size();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login fails with "-2" before reaching the server, so the
        // count of login calls must not change.
        shadowOf(cm).setActiveNetworkInfo(null);
        AccountLoginBridge.loginByType(0, null);
        assertEquals("{\"serverCode\":\"-2\",\"state\":\"-2\"}", s.await("serverNoUiLoginCallBack"));
        assertEquals(logins, LoginScreens.calls(LOGIN).size());
    }

    @Test
    public void versionOneLoginsAnswerWithTheUserInfo() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.loginStatic(999, "", null);
        // Type 999 answers code 0 through loginCallback.
        assertEquals(0, new JSONObject(s.await("loginCallback")).getInt("code"));

        // 108: Google, whose sign-in screen answers through the game screen's onActivityResult
        s.mark();
        AccountLoginBridge.loginStatic(108, "", null);
        // The sign-in starts for a result on the game screen; answering RESULT_OK with a copy of
        // its own intent completes it.
        ShadowActivity.IntentForResult signIn = shadowOf(s.game).getNextStartedActivityForResult();
        shadowOf(s.game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent(signIn.intent));
        JSONObject answer = new JSONObject(s.await("loginCallback"));
        assertEquals(1, answer.getInt("code"));
        // The userInfo must hold the openId that the app sent in its login request.
        assertTrue(answer.getString("userInfo"), answer.getString("userInfo").contains(LoginScreens.lastRequest(LOGIN).getString("openId")));

        // "0" asks for a tourist login even when another account is saved
        s.mark();
        AccountLoginBridge.loginStatic(0, "0", null);
        assertEquals(1, new JSONObject(s.await("loginCallback")).getInt("code"));
        // Type 5 in the request is the tourist login.
        assertEquals(5, LoginScreens.lastRequest(LOGIN).getInt("type"));
    }

    @Test
    public void gameDataRoundTrip() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.uploadLoginData("level", "7");
        // Before any login, the upload answers code 0.
        assertEquals("{\"code\":0,\"key\":\"level\"}", s.await("serverLoginUploadDataCallBack"));

        AccountLoginBridge.loginByType(0, null);
        s.await("serverNoUiLoginCallBack");
        // Marked so that await waits for a new upload reply instead of returning the code-0 reply
        // already sent; sent() reads the latest message since the mark.
        s.mark();
        AccountLoginBridge.uploadLoginData("level", "7");
        assertEquals("{\"code\":1,\"key\":\"level\"}", s.await("serverLoginUploadDataCallBack"));
        AccountLoginBridge.getLoginData("level");
        assertEquals("{\"code\":1,\"value\":\"7\",\"key\":\"level\"}", s.await("serverLoginGetDataCallBack"));

        AccountLoginBridge.uploadLoginDataExtended("coins", "40");
        assertEquals("{\"code\":1,\"key\":\"coins\"}", s.await("loginUploadUserDataCallback"));
        AccountLoginBridge.fetchLoginData("coins");
        assertEquals("{\"code\":1,\"value\":\"40\",\"key\":\"coins\"}", s.await("loginGetUserDataCallback"));
        // Marked again, since the coins reply on the same callback would otherwise satisfy the
        // wait at once.
        s.mark();
        AccountLoginBridge.fetchLoginData("gems");
        // A key that was never uploaded answers code 0 with an empty value.
        assertEquals("{\"code\":0,\"value\":\"\",\"key\":\"gems\"}", s.await("loginGetUserDataCallback"));
    }

    @Test
    public void changeAccountOffersTheLoginChoiceAndAnswersLikeVersionOne() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.changeAccount();
        s.tap("Play as guest");
        // While logged out, changeAccount shows the choice and answers through loginCallback, the
        // same callback that loginStatic uses.
        JSONObject answer = new JSONObject(s.await("loginCallback"));
        assertEquals(1, answer.getInt("code"));
        assertEquals(1, AccountLoginBridge.getLoginState());

        // The login processor opens the choice at most once a second, so the second changeAccount
        // has to wait.
        LoginScreens.choiceMayOpen();
        AccountLoginBridge.changeAccount();
        // Idles the main looper so the choice's views are in place before the lookup.
        s.screen();
        assertTrue("logged in, it offers the other logins", s.game.findViewById(R.id.login_other_type_list).isShown());
        assertFalse(s.screen().contains("Play as guest"));
    }

    @Test
    public void logOffDeletesTheAccountOnTheServer() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.loginByType(0, null);
        s.await("serverNoUiLoginCallBack");
        String userId = AccountManager.getInstance().getUserId();

        AccountLoginBridge.logOffAccount();
        s.await("serverLoginUserOverCallBack");
        // The cancel request carries the id of the account that was logged in.
        assertEquals(userId, LoginScreens.lastRequest("/UserPropServ/ctrlztn/cancel").getString("userId"));
        assertEquals(0, AccountLoginBridge.getLoginState());
    }
}
