/*
 * Drives the ads that the API ad server serves, the insert video and the icons, through the facade
 * on a game screen built on its own. Each test loads, waits for readiness, shows, and then checks
 * the calls the test server recorded under /api/ad and the messages the game got. After each test,
 * finish ends the ads and resets the endpoints and networks.
 */
package com.jh.sdk;

import static com.jh.sdk.AdsHost.find;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Waits.until;

import android.content.Intent;
import android.widget.VideoView;

import com.adv.ortb.video.VideoAct;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import space.fighter.shooting.games.GameAct;
import stubserver.AdsEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiAdsTest {

    /**
     * Runs once before the class's tests, so the server is up before any screen starts its ads.
     */
    @BeforeClass
    public static void serverFirst() {
        AdsHost.serverFirst();
    }

    /** The game screen closes after each test, and the ads go with it, as when the game exits. */
    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /**
     * The pid of each /api/ad call in the order received; one test asserts that order.
     */
    private static List<String> apiPlacementsAsked() {
        List<String> asked = new ArrayList<>();
        for (StubServer.Call call : AdsHost.SERVER.calls("/api/ad")) {
            asked.add(call.param("pid"));
        }
        return asked;
    }

    /** Each request to the API ad server carries the app's package and version. */
    private static void assertTheRequestsCarryTheAppsPackageAndVersion() {
        for (StubServer.Call call : AdsHost.SERVER.calls("/api/ad")) {
            // The request's type is the failure message, so a failing check names the request.
            assertEquals(call.param("type"), "space.fighter.shooting.games", call.param("pkg"));
            assertEquals(call.param("type"), "2.551", call.param("ver"));
        }
    }

    /** The insert video's first group has no ad: the waterfall asks the next group, whose API video plays. */
    @Test
    public void theInsertVideoWaterfallMovesOnAfterANoFill() {
        // The first placement answers no ad, so the waterfall asks 532 and then 528, as the list
        // below asserts.
        AdsEndpoints.noFill("api-video-532");
        GameAct game = AdsHost.gameScreen();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadInsertVideo();
        // Waits up to 60000 ms for the second group's ad.
        until("a ready insert video", 60000, ads::isInsertVideoReady);
        assertEquals(List.of("api-video-532", "api-video-528"), apiPlacementsAsked());
        assertTheRequestsCarryTheAppsPackageAndVersion();

        ads.showInsertVideo("level end");
        AdsHost.idle();
        // The show starts VideoAct through an intent; the test builds that activity from it, since
        // it only records started activities.
        Intent player = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), player.getComponent().getClassName());
        VideoAct act = Robolectric.buildActivity(VideoAct.class, player).setup().get();
        VideoView video = find(act.getWindow().getDecorView(), VideoView.class);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/ads/media/api-video-528.mp4"));
        // Prepared and completion are driven by hand; both the show and the reward must then reach
        // the game with videoFlag 1.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        until("the show and the reward", 60000, () -> gameGot("videoShow", "\"videoFlag\":1")
                && gameGot("afterVideo", "\"videoFlag\":1"));
    }

    /** The API icons show at the screen's edge; a tap opens the icon's page and the game hears it. */
    @Test
    public void theIconAdsShowAndTakeClicks() {
        GameAct game = AdsHost.gameScreen();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();

        ads.loadIconAds();
        until("ready icons", 60000, ads::isIconReady);
        assertTheRequestsCarryTheAppsPackageAndVersion();
        ads.showIconAds();
        AdsHost.idle();
        assertTrue(screen(game).contains("Nova Racer"));
        assertTrue(screen(game).contains("Orbit Miner"));

        // A click on the icon's text opens its landing page and reaches the game with adzType 7.
        AdsHost.text(game.getWindow().getDecorView(), "Nova Racer").performClick();
        assertEquals("https://dads.example/ads/landing", shadowOf(game).getNextStartedActivity().getDataString());
        until("the click", 60000, () -> gameGot("adsClickCallback", "\"adzType\":7"));
    }
}
