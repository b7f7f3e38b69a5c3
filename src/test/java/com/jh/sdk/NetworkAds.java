package com.jh.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adv.core.AdsManagerImp;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import adnetworks.StandInAd;
import space.fighter.shooting.games.GameAct;
import stubserver.AdsEndpoints;

/** The network ad tests' host: an ad config whose slot names the networks under test, then the game. */
final class NetworkAds {
    static final String BANNER = "{\"adzCode\":\"BANNER\",\"adzId\":\"banner-1\",\"adzType\":0,\"bannerType\":0,"
            + "\"banRefreshTime\":30,";
    static final String INTERSTITIAL = "{\"adzCode\":\"INTERSTITAL\",\"adzId\":\"inters-1\",\"adzType\":1,\"playinters\":0,";
    static final String VIDEO = "{\"adzCode\":\"VIDEO\",\"adzId\":\"video-1\",\"adzType\":4,\"videotype\":0,";
    static final String HOT_SPLASH = "{\"adzCode\":\"SPLASH2\",\"adzId\":\"splash-2\",\"adzType\":2,\"hotsplash\":1,";

    /** The game's messages before this test's start; earlier tests of the class sent them. */
    private static int before;

    private NetworkAds() {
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
     * server keeps sending it); then the game screen opens and the ads start.
     */
    static GameAct start(String... slots) {
        AdsHost.SERVER.address();
        String config = "{\"appId\":\"space-fighter-ads\",\"cfgVer\":\"net\",\"adzConfigs\":[" + String.join(",", slots) + "]}";
        try {
            Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_config.json").toPath(),
                    config.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        AdsEndpoints.setConfig(config);
        before = UnityPlayer.sentMessages().size();
        return AdsHost.gameScreen();
    }

    /** Whether the game got this message since this test's start. */
    static boolean gameGot(String method, String textPart) {
        List<String[]> sent = UnityPlayer.sentMessages();
        for (String[] m : sent.subList(before, sent.size())) {
            if (m[1].equals(method) && m[2].contains(textPart)) {
                return true;
            }
        }
        return false;
    }

    static void finish() {
        new AdsManagerImp().onDestory();
        AdsEndpoints.reset();
        StandInAd.reset();
    }

    /** Lets time pass on the main thread until the condition holds; the SDKs answer after a while, on other threads too. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The view showing this text on the screen, else null. */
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

    /** The user taps the ad showing this text. */
    static void tap(Activity activity, String text) {
        text(activity.getWindow().getDecorView(), text).performClick();
        AdsHost.idle();
    }

    /** The user closes the full-screen ad. */
    static void close(Activity activity) {
        Button close = (Button) text(activity.getWindow().getDecorView(), "Close");
        close.performClick();
        AdsHost.idle();
    }
}
