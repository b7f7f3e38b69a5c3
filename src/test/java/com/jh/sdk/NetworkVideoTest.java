package com.jh.sdk;

import static com.jh.sdk.NetworkAds.gameGot;
import static com.jh.sdk.NetworkAds.waitFor;
import static com.jh.sdk.NetworkAds.VIDEO;
import static com.jh.sdk.NetworkAds.none;
import static com.jh.sdk.NetworkAds.shows;
import static com.jh.sdk.NetworkAds.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import adnetworks.StandInAd;
import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class NetworkVideoTest {

    @After
    public void closeTheGame() {
        NetworkAds.finish();
    }

    /** The video is ready, shows, and ends; the game hears it shown and rewarded. */
    private static void playVideo(GameAct game, String network) {
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        ads.showVideo("reward");
        waitFor("the video", () -> shows(game, network + " ad") && gameGot("videoShow", "\"videoFlag\":0"));
        assertFalse(gameGot("afterVideo", ""));
        NetworkAds.close(game);
        waitFor("the reward", () -> gameGot("afterVideo", "\"videoFlag\":0"));
        assertFalse(shows(game, network + " ad"));
    }

    /** Bigo's rewarded video from the waterfall; a tap on it reaches the game as a click. */
    @Test
    public void bigoRewardedVideo() {
        GameAct game = NetworkAds.start(slot(VIDEO, new String[]{"154:bigo-app,bigo-slot"}));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        ads.showVideo("reward");
        waitFor("the video", () -> shows(game, "Bigo ad"));
        NetworkAds.tap(game, "Bigo ad");
        waitFor("the click", () -> gameGot("adsClickCallback", "\"adzType\":4"));
        NetworkAds.close(game);
        waitFor("the reward", () -> gameGot("afterVideo", "\"videoFlag\":0"));
    }

    /** InMobi has no video: the waterfall asks MAX next, whose video plays. */
    @Test
    public void maxVideoAfterInMobiHasNone() {
        StandInAd.answer("InMobi", StandInAd.Answer.NO_FILL);
        GameAct game = NetworkAds.start(slot(VIDEO, new String[]{"106:inmobi-account,1234", "760:max-unit"}));
        playVideo(game, "AppLovin");
        assertEquals(List.of("InMobi", "AppLovin"), StandInAd.asked().subList(0, 2));
    }

    /** InMobi bids for the video from the device (client to server), wins alone and plays. */
    @Test
    public void inMobiBiddingVideo() {
        GameAct game = NetworkAds.start(slot(VIDEO, none(), "850:inmobi-account,4321"));
        playVideo(game, "InMobi");
    }
}
