package app.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.login.AccountManager;
import app.account.login.LoginProcessor;

import com.common.account.adapter.LoginAdapterManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.StartAct;
import stubserver.AccountEndpoints;
import stubserver.StubServer;
import stubserver.Waits;

/** The game screen with the account login ready, and what a test reads and taps on it. */
public final class LoginScreens {
    public final Activity game;
    private int mark;

    private LoginScreens(Activity game) {
        this.game = game;
    }

    /**
     * Starts the app as the launcher does, up to the game screen, logged out; the start's resume
     * project lets the account login load its login adapters. The accounts of earlier tests are
     * gone, in the app's memory and on the server, and the login choice may open.
     */
    public static LoginScreens start() throws Exception {
        StubServer.start();
        AccountEndpoints.reset();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        ActivityController<StartAct> launcher = Robolectric.buildActivity(StartAct.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        GameAct act = Robolectric.buildActivity(GameAct.class, next).setup().get();
        Waits.until("the login adapters", 10_000, () -> !LoginAdapterManager.getInstance().getAppLoginType().isEmpty());
        AccountManager.getInstance().clearLoginInfo();
        choiceMayOpen();
        LoginScreens screens = new LoginScreens(act);
        screens.mark();
        return screens;
    }

    /**
     * Waits until the login choice may open again: the login processor opens it at most once a
     * second, counting from the last time it did.
     */
    public static void choiceMayOpen() throws Exception {
        Field last = LoginProcessor.class.getDeclaredField("lastLoginTime");
        last.setAccessible(true);
        Waits.until("the login choice's pause", 10_000, () -> {
            try {
                return System.currentTimeMillis() - last.getLong(LoginProcessor.getInstance()) >= 1000;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Lets the given time pass on the main thread. */
    public static void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public String screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowView.innerText(game.getWindow().getDecorView());
    }

    /** The shown view whose text contains text, of the given type; null when there is none. */
    public <T extends TextView> T find(String text, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(game.getWindow().getDecorView(), text, type);
    }

    private static <T extends TextView> T find(View v, String text, Class<T> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v) && ((TextView) v).getText().toString().contains(text)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String text) {
        TextView view = find(text, TextView.class);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From now on, sent() counts only the messages that the game gets after this call. */
    public void mark() {
        mark = UnityPlayer.sentMessages().size();
    }

    /** The text of the last message of this method that the game got since mark(); null when none. */
    public String sent(String method) {
        List<String[]> all = UnityPlayer.sentMessages();
        for (int i = all.size() - 1; i >= mark; i--) {
            if (all.get(i)[1].equals(method)) {
                return all.get(i)[2];
            }
        }
        return null;
    }

    /** Waits until the game got a message of this method, and gives its text. */
    public String await(String method) {
        Waits.until(method, 10_000, () -> sent(method) != null);
        return sent(method);
    }

    /** The login server's requests on a path since the start of the server. */
    public static List<StubServer.Call> calls(String path) {
        return StubServer.start().calls(path);
    }

    /** The fields of the last request on a path, as the app encoded them. */
    public static JSONObject lastRequest(String path) throws Exception {
        List<StubServer.Call> calls = calls(path);
        String data = calls.get(calls.size() - 1).param("ENCODE_DATA");
        byte[] once = Base64.getUrlDecoder().decode(data);
        return new JSONObject(new String(Base64.getDecoder().decode(new String(once, StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
    }
}
