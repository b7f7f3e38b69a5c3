/*
 * Goes through the login and user-center screens by tapping their views. Each test starts with
 * LoginScreens.start() and checks both the text on screen and what the game and the account server
 * received. It covers the guest login, binding Google to a guest, log-out, account deletion with
 * its countdown, and the agreement check in Chinese. It also covers a failed Google sign-in, a
 * session taken elsewhere, and binding a Google login that already has an account. googleSignIn
 * stands for tapping the Google button plus the sign-in screen's answer.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.bridge.AccountLoginBridge;

import com.common.login.ui.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.account.login.AccountManager;
import stubserver.AccountEndpoints;
import stubserver.Waits;

import java.time.Duration;

/** The account screens, from the game's calls. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    static final String LOGIN = "/UserPropServ/ctrlztn/login";

    /** Taps the Google button of the login choice and answers the sign-in screen. */
    static void googleSignIn(LoginScreens s) throws Exception {
        // The choice lists its other login types here; the first child is the Google entry.
        ViewGroup list = s.game.findViewById(R.id.login_other_type_list);
        list.getChildAt(0).findViewById(R.id.login_other_type_img).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(s.game).getNextStartedActivityForResult();
        // Answering RESULT_OK with a copy of the request intent completes the sign-in that the app
        // started for a result.
        shadowOf(s.game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent(signIn.intent));
    }

    @Test
    public void touristLoginThenBindGoogleAndLogOutInTheUserCenter() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.loginApp(null);
        assertTrue(s.screen(), s.screen().contains("Play as guest"));
        // Besides the guest button, the choice offers exactly one other login type.
        assertEquals(1, ((ViewGroup) s.game.findViewById(R.id.login_other_type_list)).getChildCount());

        s.tap("Play as guest");
        assertEquals("{\"serverCode\":\"\",\"type\":1}", s.await("serverLoginResultCallBack"));
        // Type 5 in the request marks a tourist login.
        assertEquals(5, LoginScreens.lastRequest(LOGIN).getInt("type"));
        assertEquals(1, AccountLoginBridge.getLoginState());
        assertNull(s.find("Play as guest", TextView.class));

        AccountLoginBridge.showUserCenter();
        assertTrue(s.screen(), s.screen().contains("Account security"));
        assertNotNull(s.find("Guest", TextView.class));
        // A tourist account has no Log out button in the user center.
        assertNull("a tourist has nothing to log out of", s.find("Log out", Button.class));

        String tourist = AccountManager.getInstance().getUserId();
        // Bind opens the login choice, which the processor allows only once a second after the
        // last one; mark makes the await below wait for the bind's own reply.
        LoginScreens.choiceMayOpen();
        s.mark();
        s.tap("Bind");
        googleSignIn(s);
        s.await("serverLoginResultCallBack");
        JSONObject bind = LoginScreens.lastRequest(LOGIN);
        // The bind goes out as a login request with subType 7 under the tourist's userId, and the
        // logged-in userId is unchanged after it.
        assertEquals(7, bind.getInt("subType"));
        assertEquals(tourist, bind.getString("userId"));
        assertEquals(tourist, AccountManager.getInstance().getUserId());

        // The first Log out opens a confirmation whose button has the same text; find searches
        // children from last to first, so the second lookup gets the confirmation's button, which
        // lies on top.
        s.find("Log out", Button.class).performClick();
        assertTrue(s.screen(), s.screen().contains("Log out of this account?"));
        s.find("Log out", Button.class).performClick();
        s.await("serverLoginStateExitCallBack");
        assertEquals(0, AccountLoginBridge.getLoginState());
        assertFalse(s.screen(), s.screen().contains("Account security"));
    }

    @Test
    public void accountDeletionWaitsForItsCountdown() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.loginByType(0, null);
        s.await("serverNoUiLoginCallBack");
        AccountLoginBridge.showUserCenter();
        s.tap("Delete account");
        // The deletion page replaces the user center.
        assertNull(s.find("Account security", TextView.class));
        ViewGroup content = s.game.findViewById(android.R.id.content);
        // Counts the shown children of the content view that have the black background with alpha
        // 160; exactly one means that no other dim layer is stacked under the deletion page.
        int masks = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            masks += v.isShown() && v.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) v.getBackground()).getColor() == Color.argb(160, 0, 0, 0) ? 1 : 0;
        }
        assertEquals("only the deletion dims the screen", 1, masks);

        TextView next = s.find("Continue", TextView.class);
        // The countdown starts at 14 and blocks clicks; after 15 s of main-thread time the button
        // reads "Continue" and is clickable.
        assertEquals("Continue(14)s", next.getText().toString());
        assertFalse(next.isClickable());
        LoginScreens.wait(Duration.ofSeconds(15));
        assertEquals("Continue", next.getText().toString());
        assertTrue(next.isClickable());

        next.performClick();
        // Without the ticked box, Continue leaves the page in place.
        assertNotNull("the box is not ticked", s.find("Continue", TextView.class));
        // An empty text matches every CheckBox, so this takes the first shown one, searching from
        // the topmost child.
        s.find("", CheckBox.class).setChecked(true);
        s.tap("Continue");
        s.find("Delete", Button.class).performClick();
        Waits.until("Account deleted", 10_000, () -> s.screen().contains("Account deleted"));
        assertTrue(s.screen(), s.screen().contains("Account deleted"));
        assertNotNull(s.sent("serverLoginUserOverCallBack"));
        assertEquals(0, AccountLoginBridge.getLoginState());
    }

    @Test
    @Config(qualifiers = "zh")
    public void inChineseTheLoginWaitsForTheAgreements() throws Exception {
        LoginScreens s = LoginScreens.start();
        int logins = LoginScreens.calls(LOGIN).size();
        AccountLoginBridge.loginApp(null);
        // With the zh qualifier the choice shows the agreements with a box that must be ticked
        // before any login.
        assertTrue(s.screen(), s.screen().contains("Terms of Service"));
        s.tap("Play as guest");
        assertEquals("Please read and accept the agreements first.", ShadowToast.getTextOfLatestToast());
        // The refused tap sends no login request.
        assertEquals(logins, LoginScreens.calls(LOGIN).size());

        ((CheckBox) s.game.findViewById(R.id.login_check_box)).setChecked(true);
        s.tap("Play as guest");
        s.await("serverLoginResultCallBack");
        assertEquals(logins + 1, LoginScreens.calls(LOGIN).size());
    }

    @Test
    public void aFailedGoogleSignInShowsTheFailureAndTellsTheGame() throws Exception {
        LoginScreens s = LoginScreens.start();
        int logins = LoginScreens.calls(LOGIN).size();
        // Makes the next Google sign-in fail with code 7; the finally block resets it so later
        // tests sign in normally.
        GoogleSignIn.failWith(7);
        try {
            AccountLoginBridge.loginApp(null);
            googleSignIn(s);
            // The failure reaches the game as serverCode "7" with type 2, and no login request is
            // sent.
            assertEquals("{\"serverCode\":\"7\",\"type\":2}", s.await("serverLoginResultCallBack"));
        } finally {
            GoogleSignIn.failWith(null);
        }
        assertTrue(s.screen(), s.screen().contains("Login failed"));
        assertEquals(logins, LoginScreens.calls(LOGIN).size());
        assertEquals(0, AccountLoginBridge.getLoginState());
    }

    @Test
    public void loggedInElsewhereShowsTheNoticeAndLogsInAgain() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.loginApp(null);
        s.tap("Play as guest");
        s.await("serverLoginResultCallBack");
        // From now on the server treats this user as logged in on another device.
        AccountEndpoints.loginElsewhere(AccountManager.getInstance().getUserId());

        AccountLoginBridge.uploadLoginData("level", "3");
        s.await("serverLoginStateInvalidCallBack");
        // The upload's own reply is code 0, and the invalid-state callback comes along with it.
        assertEquals("{\"code\":0,\"key\":\"level\"}", s.sent("serverLoginUploadDataCallBack"));
        assertEquals(0, AccountLoginBridge.getLoginState());
        assertTrue(s.screen(), s.screen().contains("Logged in elsewhere"));

        // Log in again opens the login choice, which needs the once-a-second pause to have passed.
        LoginScreens.choiceMayOpen();
        s.find("Log in again", Button.class).performClick();
        assertTrue(s.screen(), s.screen().contains("Play as guest"));
    }

    @Test
    public void bindingAGoogleLoginThatHasAnAccountOffersToLogIntoIt() throws Exception {
        LoginScreens s = LoginScreens.start();
        AccountLoginBridge.loginApp(null);
        googleSignIn(s);
        s.await("serverLoginResultCallBack");
        String googleAccount = AccountManager.getInstance().getUserId();
        // Clears the Google login so that a tourist login is made next, while the Google account
        // stays on the server.
        AccountLoginBridge.clearLoginInfo();
        AccountLoginBridge.loginByType(0, null);
        s.await("serverNoUiLoginCallBack");
        String tourist = AccountManager.getInstance().getUserId();

        LoginScreens.choiceMayOpen();
        s.mark();
        AccountLoginBridge.bindThirdLoginForTourist(null);
        googleSignIn(s);
        Waits.until("the account taken", 10_000, () -> s.screen().contains("This account already exists."));
        // The bind request carries the tourist's userId; the server answers that the Google login
        // already has an account.
        assertEquals(tourist, LoginScreens.lastRequest(LOGIN).getString("userId"));
        s.find("Log into it", Button.class).performClick();
        assertEquals("{\"serverCode\":\"\",\"type\":1}", s.await("serverLoginResultCallBack"));
        // Log into it sends a login with rTFlag true, which switches to the Google account.
        assertTrue(LoginScreens.lastRequest(LOGIN).getBoolean("rTFlag"));
        assertEquals(googleAccount, AccountManager.getInstance().getUserId());
    }
}
