package com.ads.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ads.adapters.BaseVideoAdapter;
import com.jh.sdk.AdsSdkFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;
import adlistener.VideoListener;
import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    static final List<Integer> asked = new ArrayList<>();
    static final List<String> heard = new ArrayList<>();

    /** A network that has no ad. */
    public static class EmptyNetwork extends BaseVideoAdapter {
        public static final int ADPLAT_ID = 901;

        public EmptyNetwork(Context ctx, AdConfigS2S slot, AdzConfig plat, AdCallback listener) {
            super(ctx, slot, plat, listener);
        }

        @Override
        public boolean startRequestAd() {
            asked.add(ADPLAT_ID);
            mHandler.post(() -> notifyRequestAdFail("no fill"));
            return true;
        }

        @Override
        public void startShowAd() {
        }

        @Override
        public boolean isLoaded() {
            return false;
        }
    }

    /** A network that fills and shows. */
    public static class FullNetwork extends BaseVideoAdapter {
        public static final int ADPLAT_ID = 902;

        public FullNetwork(Context ctx, AdConfigS2S slot, AdzConfig plat, AdCallback listener) {
            super(ctx, slot, plat, listener);
        }

        @Override
        public boolean startRequestAd() {
            asked.add(ADPLAT_ID);
            mHandler.post(this::notifyRequestAdSuccess);
            return true;
        }

        @Override
        public void startShowAd() {
            notifyVideoStarted();
        }

        @Override
        public boolean isLoaded() {
            return getStateSuccess();
        }
    }

    private static AdzConfig network(int platId, int group) {
        AdzConfig plat = new AdzConfig();
        plat.platId = platId;
        plat.groupId = group;
        plat.adIdVals = "placement-" + platId;
        return plat;
    }

    private static VideoListener listener() {
        return new VideoListener() {
            public void onReceiveAdSuccess() {
                heard.add("loaded");
            }

            public void onReceiveAdFailed(String error) {
                heard.add("failed");
            }

            public void onShowAd() {
                heard.add("shown");
            }

            public void onClickAd() {
            }

            public void onCloseAd() {
            }

            public void onShowAdFailed(String error) {
                heard.add("show failed");
            }

            public void onVideoCompleted() {
            }

            public void onVideoRewarded(String rewardName) {
            }
        };
    }

    /** The first group's network has no ad: the waterfall goes on to the next group, whose ad then shows. */
    @Test
    public void aNoFillMovesTheWaterfallOn() {
        HashMap<String, List<Class<?>>> classes = new HashMap<>();
        classes.put(BidController.TYPE_VIDEO, Arrays.asList(EmptyNetwork.class, FullNetwork.class));
        AdsSdkFacade.getInstance().initAdapterClass(classes);
        AdConfigS2S slot = new AdConfigS2S(4, "VIDEO");
        slot.adPlatDistribConfigs.add(network(901, 1));
        slot.adPlatDistribConfigs.add(network(902, 2));
        Activity screen = Robolectric.buildActivity(GameAct.class).setup().get();

        VideoAdController video = new VideoAdController(slot, screen, listener());
        video.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(901, 902), asked);
        assertTrue(video.isLoaded());
        assertEquals(Arrays.asList("loaded"), heard);

        video.show();
        assertEquals(Arrays.asList("loaded", "shown"), heard);
    }
}
