package com.jh.sdk;

import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.serverGot;
import static com.jh.sdk.AdsHost.INTERSTITIAL;
import static com.jh.sdk.AdsHost.none;
import static com.jh.sdk.AdsHost.shows;
import static com.jh.sdk.AdsHost.slot;
import static org.junit.Assert.assertFalse;
import static stubserver.Waits.passing;

import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class NetworkInterstitialTest {
    /** The SDKs answer after a while: the waits let time pass on the main thread. */
    private static final Duration TICK = Duration.ofMillis(50);

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** The game's interstitial shows this network's ad; the game hears it shown. */
    private static void showInterstitial(GameAct game, String network) {
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadInterstitial();
        passing("a ready interstitial", 20000, TICK, () -> ads.isInterstitialReady("level", "0"));
        ads.showInterstitial("level");
        passing("the interstitial", 20000, TICK, () -> shows(game, network + " ad") && gameGot("interstitialResultCallback", "\"result\":1"));
    }

    /** The app's own card of a native ad: its close button, at the card's top. */
    private static void closeCard(GameAct game, String anyText) {
        View card = (View) AdsHost.text(game.getWindow().getDecorView(), anyText).getParent();
        AdsHost.find(card, ImageView.class).performClick();
        AdsHost.idle();
    }

    /** Bigo's native ad in the app's interstitial card: a tap on its button is a click, its close button closes it. */
    @Test
    public void bigoNativeInterstitial() {
        GameAct game = AdsHost.start(slot(INTERSTITIAL, new String[]{"238:bigo-app,bigo-slot"}));
        showInterstitial(game, "Bigo");
        AdsHost.tap(game, "Open");
        passing("the click", 20000, TICK, () -> gameGot("adsClickCallback", "\"adzType\":1"));
        closeCard(game, "Open");
        passing("the close", 20000, TICK, () -> gameGot("interstitialCloseCallback", ""));
        assertFalse(shows(game, "Bigo ad"));
    }

    /** On a Xiaomi device the Columbus native ad shows in the app's card. */
    @Test
    public void columbusNativeInterstitialOnXiaomi() {
        ShadowBuild.setManufacturer("Xiaomi");
        GameAct game = AdsHost.start(slot(INTERSTITIAL, new String[]{"373:columbus-key,columbus-secret,columbus-pid"}));
        showInterstitial(game, "Columbus");
        closeCard(game, "Open");
        passing("the close", 20000, TICK, () -> gameGot("interstitialCloseCallback", ""));
    }

    /** InMobi's server bid wins: its ad loads with the bid's payload, shows, and the win and billing notices go out. */
    @Test
    public void inMobiServerBidInterstitial() {
        GameAct game = AdsHost.start(slot(INTERSTITIAL, none(), "331:inmobi-account,5678"));
        showInterstitial(game, "InMobi");
        passing("the win notice", 20000, TICK, () -> serverGot("plat=331", "e=win"));
        AdsHost.close(game);
        passing("the close", 20000, TICK, () -> gameGot("interstitialCloseCallback", ""));
    }

    /** Facebook's bidding-kit bid wins: its ad loads with the bid's payload and shows; a tap is a click. */
    @Test
    public void facebookBiddingKitInterstitial() {
        GameAct game = AdsHost.start(slot(INTERSTITIAL, none(), "737:1234_5678,facebook"));
        showInterstitial(game, "Facebook");
        AdsHost.tap(game, "Facebook ad");
        passing("the click", 20000, TICK, () -> gameGot("adsClickCallback", "\"adzType\":1"));
        AdsHost.close(game);
        passing("the close", 20000, TICK, () -> gameGot("interstitialCloseCallback", ""));
    }
}
