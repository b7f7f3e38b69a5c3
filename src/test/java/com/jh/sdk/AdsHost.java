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
import android.widget.TextView;

import com.adv.core.AdsManagerImp;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.StartAct;
import stubads.NetworkAds;
import stubserver.AdsEndpoints;
import stubserver.StubServer;

/** The ad tests' host: the start as AppStart does it, then the ads as the start and the game screen start them. */
final class AdsHost {
    static final StubServer SERVER = StubServer.start();
    /** The slots' kinds for slot(): each one's code, id, type and own fields. */
    static final String BANNER = "{\"adzCode\":\"BANNER\",\"adzId\":\"banner-1\",\"adzType\":0,\"bannerType\":0,"
            + "\"banRefreshTime\":30,";
    static final String INTERSTITIAL = "{\"adzCode\":\"INTERSTITAL\",\"adzId\":\"inters-1\",\"adzType\":1,\"playinters\":0,";
    static final String VIDEO = "{\"adzCode\":\"VIDEO\",\"adzId\":\"video-1\",\"adzType\":4,\"videotype\":0,";
    static final String SPLASH = "{\"adzCode\":\"SPLASH\",\"adzId\":\"splash-1\",\"adzType\":2,\"hotsplash\":0,";
    static final String HOT_SPLASH = "{\"adzCode\":\"SPLASH2\",\"adzId\":\"splash-2\",\"adzType\":2,\"hotsplash\":1,";

    /** The game's messages before this test's start; earlier tests of the class sent them. */
    private static int before;

    private AdsHost() {
    }

    /** The server stand-in is up before the app starts its ads: each ad test class calls it in @BeforeClass. */
    static void serverFirst() {
        SERVER.calls();
    }

    /** StartAct's start work, then the game screen it opens, which starts the ads. */
    static GameAct startGame() {
        before = UnityPlayer.sentMessages().size();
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
        before = UnityPlayer.sentMessages().size();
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

    /** Whether the game got this message since this test's start. */
    static boolean gameGot(String method, String textPart) {
        List<String[]> sent = UnityPlayer.sentMessages();
        for (String[] m : sent.subList(Math.min(before, sent.size()), sent.size())) {
            if (m[1].equals(method) && String.valueOf(m[2]).contains(textPart)) {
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

    /** A slot of this kind whose waterfall asks these networks in turn and whose bidders bid ("platId:ids" each). */
    static String slot(String kind, String[] waterfall, String... bidders) {
        StringBuilder json = new StringBuilder(kind).append("\"adzUnionType\":0,\"reqOutTime\":20,\"skipOutTime\":10,"
                + "\"reqInterTime\":0,\"bidTimeOut\":5,\"adPlatDistribConfigs\":[");
        for (int i = 0; i < waterfall.length; i++) {
            String[] plat = waterfall[i].split(":", 2);
            json.append(i == 0 ? "" : ",").append("{\"platId\":").append(plat[0]).append(",\"adIdVals\":\"").append(plat[1])
                    .append("\",\"price\":1.0,\"priority\":").append(i).append(",\"groupId\":").append(i + 1).append('}');
        }
        json.append("],\"bidPlatVirIds\":[");
        for (int i = 0; i < bidders.length; i++) {
            String[] plat = bidders[i].split(":", 2);
            json.append(i == 0 ? "" : ",").append("{\"platformId\":").append(plat[0]).append(",\"adIdVals\":\"").append(plat[1])
                    .append("\"}");
        }
        return json.append("]}").toString();
    }

    static String[] none() {
        return new String[0];
    }

    /**
     * The config server sent this config at an earlier launch, so the app starts with it (and the
     * server keeps sending it); then the start and the game screen, which starts the ads.
     */
    static GameAct start(String... slots) {
        // The app's start began its ads with the config it had; they end as when the game exits,
        // and the game screen starts them again with this config.
        new AdsManagerImp().onDestory();
        String config = "{\"appId\":\"space-fighter-ads\",\"cfgVer\":\"net\",\"adzConfigs\":[" + String.join(",", slots) + "]}";
        try {
            Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_config.json").toPath(),
                    config.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        AdsEndpoints.setConfig(config);
        return startGame();
    }

    /** The game closes, and its ads with it; the networks and servers answer as before the test. */
    static void finish() {
        new AdsManagerImp().onDestory();
        AdsEndpoints.reset();
        NetworkAds.reset();
    }

    /** The shown view with this text, else null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text) != null;
    }

    /** A tap on the text: the nearest view that takes clicks gets it. */
    static void tap(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at " + text);
        }
        view.performClick();
        idle();
    }

    /** The user closes the full-screen ad. */
    static void close(Activity activity) {
        tap(activity, "Close");
    }
}
