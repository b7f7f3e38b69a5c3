/*
 * Robolectric tests that drive the game's HTML interstitial through AdsSdkFacade against the stub
 * ad server, which AdsHost starts once for the class. Each test starts the game, loads the
 * interstitial, polls until it is ready for placement "level", shows it and finds the ad's WebView
 * in the game's window. The first test follows the ad through shown, click and close, checking the
 * game's callbacks and the server's notices. The second checks that a navigation without a user
 * gesture opens nothing and reports no click. AdsHost.finish runs after every test.
 */
package com.jh.sdk;

import static com.jh.sdk.AdsHost.find;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.serverGot;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Waits.until;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    @BeforeClass
    public static void serverFirst() {
        AdsHost.serverFirst();
    }

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** The HTML full-screen ad covers the game; the game hears it shown, clicked and closed. */
    @Test
    public void theGamesInterstitialShowsAndCloses() {
        GameAct game = AdsHost.startGame();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadInterstitial();
        until("a ready interstitial", 60000, () -> ads.isInterstitialReady("level", "0"));
        // The win notice reaches the server before show is called, so this wait comes first; the
        // query text must match what is sent, zone=INTERSTITAL.
        until("the win notice", 60000, () -> serverGot("zone=INTERSTITAL", "e=win"));
        ads.showInterstitial("level");
        // Lets the posted show work run on the main looper before the window is searched for the
        // WebView.
        AdsHost.idle();
        WebView ad = find(game.getWindow().getDecorView(), WebView.class);
        // The creative is loaded with loadDataWithBaseURL, so the shadow's record of that call
        // holds the HTML.
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Galaxy Quest"));
        until("the shown ad", 60000, () -> gameGot("interstitialResultCallback", "\"result\":1")
                && serverGot("zone=INTERSTITAL", "e=bill"));

        // This overload carries no gesture information, and the client reports it to the game as a
        // click, adzType 1.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "https://dads.example/ads/landing");
        until("the click", 60000, () -> gameGot("adsClickCallback", "\"adzType\":1"));

        // The close Button sits in the same container as the WebView, so it is found from the
        // WebView's parent.
        find((View) ad.getParent(), Button.class).performClick();
        until("the close", 60000, () -> gameGot("interstitialCloseCallback", ""));
        // Closing removes the WebView from the window.
        assertNull(find(game.getWindow().getDecorView(), WebView.class));
    }

    /** The ad's page moving on by itself, without a tap, is no click: nothing opens and the game hears no click. */
    @Test
    public void theAdsOwnNavigationIsNoClick() {
        GameAct game = AdsHost.startGame();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadInterstitial();
        until("a ready interstitial", 60000, () -> ads.isInterstitialReady("level", "0"));
        ads.showInterstitial("level");
        AdsHost.idle();
        WebView ad = find(game.getWindow().getDecorView(), WebView.class);
        // A main-frame GET with hasGesture false and isRedirect false: the page navigating by
        // itself.
        WebResourceRequest redirect = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://dads.example/ads/landing");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };

        // False leaves the WebView to load the page itself rather than treating it as a click.
        assertFalse(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, redirect));
        AdsHost.idle();
        // No activity was started for the landing page.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(gameGot("adsClickCallback", ""));
    }
}
