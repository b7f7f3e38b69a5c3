package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.StartAct;
import stubserver.StubServer;

/** The ad tests' host: the start as AppStart does it, then the ads as the start and the game screen start them. */
final class AdsHost {
    static final StubServer SERVER = StubServer.start();

    private AdsHost() {
    }

    /** The server stand-in is up before the app starts its ads: each ad test class calls it in @BeforeClass. */
    static void serverFirst() {
        SERVER.calls();
    }

    /** StartAct's start work, then the game screen it opens, which starts the ads. */
    static GameAct startGame() {
        online(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class, launch).setup();
        idle();
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertNotNull("the start opened no screen", next);
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
        GameAct game = Robolectric.buildActivity(GameAct.class, next).setup().get();
        idle();
        return game;
    }

    /** The game screen alone, which starts the ads. */
    static GameAct gameScreen() {
        online(RuntimeEnvironment.getApplication());
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        idle();
        return game;
    }

    /** The host's network is up and checked, as a device's network is. */
    private static void online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the bidding and the downloads run on other threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    static String screen(Activity activity) {
        return ShadowView.innerText(activity.getWindow().getDecorView());
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the game got: "method text" for each message. */
    static List<String> toGame() {
        List<String> sent = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) {
            sent.add(m[1] + " " + m[2]);
        }
        return sent;
    }

    static boolean gameGot(String method, String textPart) {
        for (String m : toGame()) {
            if (m.startsWith(method + " ") && m.contains(textPart)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the server stand-in got a notice or tracker with these query parts. */
    static boolean serverGot(String... queryParts) {
        for (StubServer.Call call : SERVER.calls("/ads/track")) {
            boolean all = true;
            for (String part : queryParts) {
                all &= call.query.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
