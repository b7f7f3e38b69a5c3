package com.jh.sdk;

import static com.jh.sdk.AdsHost.find;
import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.serverGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Waits.until;

import android.content.Intent;
import android.widget.Button;
import android.widget.VideoView;

import com.adv.ortb.video.VideoAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdTest {

    @BeforeClass
    public static void serverFirst() {
        AdsHost.serverFirst();
    }

    /** The VAST video plays in the ad player; the game gets the ready button, the show and the reward. */
    @Test
    public void theGamesRewardedVideoPlaysAndRewards() {
        GameAct game = AdsHost.startGame();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        assertTrue(gameGot("setAdConfig", "\"pid\":\"native-1\""));

        ads.loadVideo();
        until("a ready video", 60000, ads::isVideoReady);
        until("the video button", 60000, () -> gameGot("setVideoButtonStatus", "\"status\":2"));
        ads.showVideo("reward");
        AdsHost.idle();
        Intent player = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), player.getComponent().getClassName());

        VideoAct act = Robolectric.buildActivity(VideoAct.class, player).setup().get();
        VideoView video = find(act.getWindow().getDecorView(), VideoView.class);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("3video.mp4"));
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        until("the show", 60000, () -> gameGot("videoShow", "\"videoFlag\":0") && serverGot("zone=VIDEO", "e=start"));
        assertFalse(gameGot("afterVideo", ""));

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        until("the reward", 60000, () -> gameGot("afterVideo", "\"videoFlag\":0") && serverGot("zone=VIDEO", "e=complete"));
        find(act.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(act.isFinishing());
    }
}
