package com.jh.sdk;

import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.VIDEO;
import static com.jh.sdk.AdsHost.none;
import static com.jh.sdk.AdsHost.shows;
import static com.jh.sdk.AdsHost.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static stubserver.Waits.passing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import space.fighter.shooting.games.GameAct;
import stubads.NetworkAds;

@RunWith(RobolectricTestRunner.class)
public class NetworkVideoTest {
    /** The SDKs answer after a while: the waits let time pass on the main thread. */
    private static final Duration TICK = Duration.ofMillis(50);

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** The video is ready, shows, and ends; the game hears it shown and rewarded. */
    private static void playVideo(GameAct game, String network) {
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadVideo();
        passing("a ready video", 20000, TICK, ads::isVideoReady);
        ads.showVideo("reward");
        passing("the video", 20000, TICK, () -> shows(game, network + " ad") && gameGot("videoShow", "\"videoFlag\":0"));
        assertFalse(gameGot("afterVideo", ""));
        AdsHost.close(game);
        passing("the reward", 20000, TICK, () -> gameGot("afterVideo", "\"videoFlag\":0"));
        assertFalse(shows(game, network + " ad"));
    }

    /** Bigo's rewarded video from the waterfall; a tap on it reaches the game as a click. */
    @Test
    public void bigoRewardedVideo() {
        GameAct game = AdsHost.start(slot(VIDEO, new String[]{"154:bigo-app,bigo-slot"}));
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadVideo();
        passing("a ready video", 20000, TICK, ads::isVideoReady);
        ads.showVideo("reward");
        passing("the video", 20000, TICK, () -> shows(game, "Bigo ad"));
        AdsHost.tap(game, "Bigo ad");
        passing("the click", 20000, TICK, () -> gameGot("adsClickCallback", "\"adzType\":4"));
        AdsHost.close(game);
        passing("the reward", 20000, TICK, () -> gameGot("afterVideo", "\"videoFlag\":0"));
    }

    /** InMobi has no video: the waterfall asks MAX next, whose video plays. */
    @Test
    public void maxVideoAfterInMobiHasNone() {
        NetworkAds.answer("InMobi", NetworkAds.Answer.NO_FILL);
        GameAct game = AdsHost.start(slot(VIDEO, new String[]{"106:inmobi-account,1234", "760:max-unit"}));
        playVideo(game, "AppLovin");
        assertEquals(List.of("InMobi", "AppLovin"), NetworkAds.asked().subList(0, 2));
    }

    /** InMobi bids for the video from the device (client to server), wins alone and plays. */
    @Test
    public void inMobiBiddingVideo() {
        GameAct game = AdsHost.start(slot(VIDEO, none(), "850:inmobi-account,4321"));
        playVideo(game, "InMobi");
    }

    /** The price-tier slot's config asks a request after a failure: InMobi, without a video, is asked twice more. */
    @Test
    public void clusterVideoAsksAgainAfterAFailure() {
        NetworkAds.answer("InMobi", NetworkAds.Answer.NO_FILL);
        AdsHost.start(VIDEO + "\"reqOpzRule\":777,\"customParams\":{\"ReqAfterFail\":\"1\"},\"adzUnionType\":0,"
                + "\"reqOutTime\":20,\"skipOutTime\":10,\"reqInterTime\":0,\"bidTimeOut\":5,\"adPlatDistribConfigs\":["
                + "{\"platId\":106,\"adIdVals\":\"inmobi-account,1234\",\"price\":2.0,\"initBidGroup\":1},"
                + "{\"platId\":760,\"adIdVals\":\"max-unit\",\"price\":1.0}]}");
        AdsSdkFacade.getInstance().loadVideo();
        passing("InMobi asked again", 20000, TICK, () -> Collections.frequency(NetworkAds.asked(), "InMobi") == 3);
    }
}
