package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;

import com.common.common.UserAppEnv;
import com.common.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import announcementdialog.ImageAnnouncementDialog;
import announcementdialog.TextAnnouncementDialog;
import app.bridge.AnnouncementBridge;
import space.fighter.shooting.games.GameAct;
import stubserver.ServicesEndpoints;
import stubserver.StubServer;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementProviderTest {
    private static final String NOTICE = "/AnnouncementServ/announcement/getInfo";
    private StubServer server;
    private ActivityController<GameAct> game;

    @Before
    public void startGame() {
        server = StubServer.start();
        UserAppEnv.initStaticLibrary(RuntimeEnvironment.getApplication()); // the start's native-library task
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the host's calendar day is today's
        ServicesEndpoints.announcementType = 1;
        ServicesEndpoints.announcementFrequency = 3;
        SharedPreferencesUtil.getInstance().setString("announcement_cache", "");
        game = Robolectric.buildActivity(GameAct.class).setup();
    }

    @After
    public void stopGame() {
        game.pause().stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first scene is loaded: the game's screen asks for announcements and the notice server answers. */
    private void firstSceneLoaded() throws InterruptedException {
        int before = server.calls(NOTICE).size();
        AnnouncementBridge.initOnFirstSceneLoaded(game.get());
        await(() -> server.calls(NOTICE).size() > before);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shown(Class<? extends Dialog> kind) throws InterruptedException {
        await(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterTheFirstSceneATextAnnouncementShowsOncePerDay() throws Exception {
        Screens.serveConfig(Collections.singletonMap("enable_announcement", "1"));
        firstSceneLoaded();
        Dialog dialog = shown(TextAnnouncementDialog.class);
        String text = ShadowView.innerText(dialog.getWindow().getDecorView());
        System.out.println("SCREEN Announcement> " + text);
        assertTrue(text, text.contains("News of version 2551 for en players"));
        dialog.dismiss();

        firstSceneLoaded();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anImageAnnouncementShowsTheDownloadedPictureEveryTime() throws Exception {
        Screens.serveConfig(Collections.singletonMap("enable_announcement", "1"));
        ServicesEndpoints.announcementType = 2;
        ServicesEndpoints.announcementFrequency = 1;
        for (int i = 0; i < 2; i++) {
            firstSceneLoaded();
            Dialog dialog = shown(ImageAnnouncementDialog.class);
            dialog.dismiss();
        }
        List<StubServer.Call> images = server.calls("/announcement/");
        assertEquals("the second showing uses the saved picture", 1, images.size());
        String name = images.get(0).path.substring("/announcement/".length()).replace(".png", "");
        assertTrue(new File(game.get().getExternalFilesDir(null), name + ".png").length() > 0);
    }

    @Test
    public void withoutTheOnlineSwitchNothingIsFetched() throws Exception {
        Screens.serveConfig(Collections.singletonMap("enable_announcement", "0"));
        int before = server.calls(NOTICE).size();
        AnnouncementBridge.initOnFirstSceneLoaded(game.get());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.calls(NOTICE).size());
    }
}
