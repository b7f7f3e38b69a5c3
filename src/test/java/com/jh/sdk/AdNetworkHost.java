package com.jh.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adv.core.AdsManagerImp;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import space.fighter.shooting.games.GameAct;
import stubads.NetworkAds;
import stubserver.AdsEndpoints;

/** The ad networks' tests: configs whose slots name the networks' adapters, as a launch finds them. */
final class AdNetworkHost {
    /** The game's messages before this test's launch; a test class's launches share the game stand-in. */
    private static int firstMessage;

    private AdNetworkHost() {
    }

    static String network(int platId, int group, String ids) {
        return "{\"platId\":" + platId + ",\"groupId\":" + group + ",\"priority\":1,\"percent\":100,\"adIdVals\":\"" + ids + "\"}";
    }

    static String bidder(int platId, String ids) {
        return "{\"platformId\":" + platId + ",\"openRtb\":0,\"materialType\":0,\"adIdVals\":\"" + ids + "\"}";
    }

    /** A slot: its code, type and own fields, its waterfall networks and its bidders. */
    static String slot(String code, int type, String fields, String networks, String bidders) {
        return "{\"adzCode\":\"" + code + "\",\"adzId\":\"" + code.toLowerCase() + "-1\",\"adzType\":" + type + "," + fields
                + ",\"adzUnionType\":0,\"reqOutTime\":30,\"skipOutTime\":60,\"bidTimeOut\":5,\"banRefreshTime\":30"
                + ",\"adPlatDistribConfigs\":[" + networks + "],\"bidPlatVirIds\":[" + bidders + "]}";
    }

    /** The config the config server sent at an earlier launch and still sends: the networks start with the app. */
    private static void launchWith(String... slots) {
        String config = "{\"appId\":\"space-fighter-ads\",\"cfgVer\":\"9\",\"adzConfigs\":[" + String.join(",", slots)
                + ",{\"adzCode\":\"NATIVE\",\"adzType\":5,\"adzUnionType\":0,\"callBackGameParams\":{\"pid\":\"native-1\"}}]}";
        try {
            Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_config.json").toPath(),
                    config.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        AdsEndpoints.setConfig(config);
    }

    /** The start and the game screen with these slots, the ads started as the game screen starts them. */
    static GameAct launch(String... slots) {
        launchWith(slots);
        firstMessage = UnityPlayer.sentMessages().size();
        return AdsHost.startGame();
    }

    /** The game closes, and its ads with it; the networks and servers answer as before the test. */
    static void close() {
        new AdsManagerImp().onDestory();
        AdsEndpoints.reset();
        NetworkAds.reset();
    }

    /** Whether the game got the message since this test's launch. */
    static boolean gameGot(String method, String textPart) {
        List<String[]> sent = UnityPlayer.sentMessages();
        for (String[] m : sent.subList(Math.min(firstMessage, sent.size()), sent.size())) {
            if (m[1].equals(method) && String.valueOf(m[2]).contains(textPart)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper, its clock going on, until the condition holds: a request that only started its SDK is asked again. */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** A tap on the text: the nearest view that takes clicks gets it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at " + text);
        }
        view.performClick();
        AdsHost.idle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
