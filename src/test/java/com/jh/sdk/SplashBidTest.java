package com.jh.sdk;

import static com.jh.sdk.AdsHost.HOT_SPLASH;
import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adlistener.SplashListener;
import space.fighter.shooting.games.GameAct;
import stubads.NetworkAds;
import stubserver.Waits;

/** The hot splash: Vungle's server-side bid shows it; the game's hot splash call hears its close (StartSplashTest has the cold one). */
@RunWith(RobolectricTestRunner.class)
public class SplashBidTest {
    private final List<String> heard = new ArrayList<>();
    private final SplashListener caller = new SplashListener() {
        @Override
        public void onReceiveAdSuccess() {
            heard.add("loaded");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            heard.add("failed");
        }

        @Override
        public void onShowAd() {
            heard.add("shown");
        }

        @Override
        public void onClickAd() {
            heard.add("click");
        }

        @Override
        public void onCloseAd() {
            heard.add("closed");
        }
    };

    @BeforeClass
    public static void serverFirst() {
        AdsHost.serverFirst();
    }

    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** The hot splash's bid round brings Vungle's splash; after its close a new round brings the next one. */
    @Test
    public void hotSplashFromVungleServerBid() {
        // AdMob's waterfall price is under Vungle's bid (1.0)
        GameAct game = AdsHost.start(slot(HOT_SPLASH, new String[] {"108:admob-app-open-unit"}, "790:vungle-app,server-splash")
                .replace("\"price\":1.0", "\"price\":0.5"));

        View screenView = game.getWindow().getDecorView();
        Waits.until("the Vungle splash", 30000, () -> screen(game).contains("Vungle ad"));
        View first = AdsHost.text(screenView, "Vungle ad");
        AdsHost.close(game);
        Waits.until("the next Vungle splash", 30000, () -> {
            View next = AdsHost.text(screenView, "Vungle ad");
            return next != null && next != first;
        });
        assertFalse(screen(game).contains("AdMob"));
    }

    /** With no hot splash loaded, the game's call hears the close at once and the game takes touches. */
    @Test
    public void hotSplashWithNothingLoaded() {
        NetworkAds.answer("Vungle", NetworkAds.Answer.NO_FILL);
        GameAct game = AdsHost.start(slot(HOT_SPLASH, new String[] {"111:vungle-app,hot-splash"}));

        AdsSdkFacade.getInstance().ShowHotSplash(game, caller);
        assertEquals(List.of("closed"), heard);
        assertTrue(touchReachesTheGame(game));
    }

    /** A loaded hot splash shows on the game's call; the game hears its close and takes touches again. */
    @Test
    public void hotSplashShowsAndTheGameHearsItsClose() {
        GameAct game = AdsHost.start(slot(HOT_SPLASH, new String[] {"111:vungle-app,hot-splash"}));

        // The game asks at each return; until the splash has loaded, each ask ends at once.
        Waits.until("the hot splash", 30000, () -> {
            AdsSdkFacade.getInstance().ShowHotSplash(game, caller);
            return screen(game).contains("Vungle ad");
        });
        int closes = Collections.frequency(heard, "closed");
        AdsHost.close(game);
        assertEquals(closes + 1, Collections.frequency(heard, "closed"));
        assertTrue(touchReachesTheGame(game));
    }

    /** A tap at the middle of the screen reaches the game's player. */
    private static boolean touchReachesTheGame(GameAct game) {
        AdsHost.idle();
        View decor = game.getWindow().getDecorView();
        boolean[] touched = {false};
        AdsHost.find(decor, UnityPlayer.class).setOnTouchListener((v, event) -> touched[0] = true);
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, decor.getWidth() / 2f, decor.getHeight() / 2f, 0));
        return touched[0];
    }
}
