/*
 * Robolectric tests of the rewarded VAST video path. The first calls AdsSdkFacade to load and show
 * a video, takes the VideoAct intent that show starts, and builds that activity. It then fires the
 * VideoView's prepared and completion listeners by hand and checks the game's callbacks and the
 * server's start and complete events at each step. The second builds a VastVideoAd directly from
 * an inline VAST document whose media address has no extension and which gives no duration.
 * ShadowMediaMetadataRetriever reports a 15000 ms duration for the stored file, so the load can
 * succeed.
 */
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
import android.media.MediaMetadataRetriever;
import android.widget.Button;
import android.widget.VideoView;

import com.adv.ortb.video.VideoAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

import ads.video.VastVideoAd;
import ads.video.VideoAdListener;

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
        // The game receives its ad config during startup, so no wait is needed here.
        assertTrue(gameGot("setAdConfig", "\"pid\":\"native-1\""));

        ads.loadVideo();
        until("a ready video", 60000, ads::isVideoReady);
        // The button status is a separate message from the ready check, so it is awaited on its
        // own.
        until("the video button", 60000, () -> gameGot("setVideoButtonStatus", "\"status\":2"));
        ads.showVideo("reward");
        AdsHost.idle();
        // Robolectric records the started activity instead of launching it; its intent is read
        // back here.
        Intent player = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), player.getComponent().getClassName());

        // Building VideoAct with the recorded intent gives it the same extras that show passed.
        VideoAct act = Robolectric.buildActivity(VideoAct.class, player).setup().get();
        VideoView video = find(act.getWindow().getDecorView(), VideoView.class);
        // The player plays the stored copy, 3video.mp4, rather than the remote address.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("3video.mp4"));
        // A null player is passed; the show callbacks and the start event follow from this call
        // alone.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        until("the show", 60000, () -> gameGot("videoShow", "\"videoFlag\":0") && serverGot("zone=VIDEO", "e=start"));
        // No reward is given before completion.
        assertFalse(gameGot("afterVideo", ""));

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        until("the reward", 60000, () -> gameGot("afterVideo", "\"videoFlag\":0") && serverGot("zone=VIDEO", "e=complete"));
        // The player's Button finishes the activity once the video has completed.
        find(act.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(act.isFinishing());
    }

    /** A VAST video whose media address has no file extension and whose VAST gives no duration loads; its length comes from the file. */
    @Test
    public void aVideoWithoutExtensionOrDurationLoads() {
        String media = AdsHost.SERVER.address() + "/ads/media/clip";
        String vast = "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\"><![CDATA[" + media + "]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        // Duration metadata is keyed by path, so it is registered for the file name the loader
        // stores, in the app's files directory.
        ShadowMediaMetadataRetriever.addMetadata(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath()
                + "/3video.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        List<String> heard = new ArrayList<>();
        VastVideoAd video = new VastVideoAd(RuntimeEnvironment.getApplication(), vast, 4, 3);
        video.load(new VideoAdListener() {
            public void onAdLoad() {
                heard.add("loaded");
            }

            public void onAdFail() {
                heard.add("failed");
            }
        });
        // Waits for either callback; the next assertion then requires exactly one "loaded" and no
        // "failed".
        until("the load", 60000, () -> !heard.isEmpty());
        assertEquals(List.of("loaded"), heard);
        assertTrue(video.isReady());
    }
}
