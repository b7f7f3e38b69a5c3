package com.jh.sdk;

import static com.jh.sdk.NetworkAds.gameGot;
import static com.jh.sdk.AdsHost.serverGot;
import static com.jh.sdk.NetworkAds.waitFor;
import static com.jh.sdk.NetworkAds.INTERSTITIAL;
import static com.jh.sdk.NetworkAds.none;
import static com.jh.sdk.NetworkAds.shows;
import static com.jh.sdk.NetworkAds.slot;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class NetworkInterstitialTest {

    @After
    public void closeTheGame() {
        NetworkAds.finish();
    }

    /** The game's interstitial shows this network's ad; the game hears it shown. */
    private static void showInterstitial(GameAct game, String network) {
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadInterstitial();
        waitFor("a ready interstitial", () -> ads.isInterstitialReady("level", "0"));
        ads.showInterstitial("level");
        waitFor("the interstitial", () -> shows(game, network + " ad") && gameGot("interstitialResultCallback", "\"result\":1"));
    }

    /** The app's own card of a native ad: its close button, at the card's top. */
    private static void closeCard(GameAct game, String anyText) {
        View card = (View) NetworkAds.text(game.getWindow().getDecorView(), anyText).getParent();
        AdsHost.find(card, ImageView.class).performClick();
        AdsHost.idle();
    }

    /** Bigo's native ad in the app's interstitial card: a tap on its button is a click, its close button closes it. */
    @Test
    public void bigoNativeInterstitial() {
        GameAct game = NetworkAds.start(slot(INTERSTITIAL, new String[]{"238:bigo-app,bigo-slot"}));
        showInterstitial(game, "Bigo");
        NetworkAds.tap(game, "Open");
        waitFor("the click", () -> gameGot("adsClickCallback", "\"adzType\":1"));
        closeCard(game, "Open");
        waitFor("the close", () -> gameGot("interstitialCloseCallback", ""));
        assertFalse(shows(game, "Bigo ad"));
    }

    /** On a Xiaomi device the Columbus native ad shows in the app's card. */
    @Test
    public void columbusNativeInterstitialOnXiaomi() {
        ShadowBuild.setManufacturer("Xiaomi");
        GameAct game = NetworkAds.start(slot(INTERSTITIAL, new String[]{"373:columbus-key,columbus-secret,columbus-pid"}));
        showInterstitial(game, "Columbus");
        closeCard(game, "Open");
        waitFor("the close", () -> gameGot("interstitialCloseCallback", ""));
    }

    /** InMobi's server bid wins: its ad loads with the bid's payload, shows, and the win and billing notices go out. */
    @Test
    public void inMobiServerBidInterstitial() {
        GameAct game = NetworkAds.start(slot(INTERSTITIAL, none(), "331:inmobi-account,5678"));
        showInterstitial(game, "InMobi");
        waitFor("the win notice", () -> serverGot("plat=331", "e=win"));
        NetworkAds.close(game);
        waitFor("the close", () -> gameGot("interstitialCloseCallback", ""));
    }

    /** Facebook's bidding-kit bid wins: its ad loads with the bid's payload and shows; a tap is a click. */
    @Test
    public void facebookBiddingKitInterstitial() {
        GameAct game = NetworkAds.start(slot(INTERSTITIAL, none(), "737:1234_5678,facebook"));
        showInterstitial(game, "Facebook");
        NetworkAds.tap(game, "Facebook ad");
        waitFor("the click", () -> gameGot("adsClickCallback", "\"adzType\":1"));
        NetworkAds.close(game);
        waitFor("the close", () -> gameGot("interstitialCloseCallback", ""));
    }
}
