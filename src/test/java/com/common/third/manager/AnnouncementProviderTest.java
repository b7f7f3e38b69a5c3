/*
 * Tests the game's announcement flow against the stub server, whose notice answer is shaped by
 * ServicesEndpoints' static fields: the announcement type (1 shows a text dialog, 2 an image
 * dialog in these tests), its frequency, and whether picture downloads fail. Setup resets those
 * fields and empties the announcement_cache preference so no test inherits saved state. Each test
 * switches announcements on or off in the served config, calls firstSceneLoaded to start the flow
 * and wait for the notice server's answer, then uses awaitShown to wait for the n-th dialog of a
 * kind, counted from the dialogs shown in the test.
 */
package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import announcementdialog.ImageAnnouncementDialog;
import announcementdialog.TextAnnouncementDialog;
import app.bridge.AnnouncementBridge;
import space.fighter.shooting.games.GameAct;
import stubserver.ServicesEndpoints;
import stubserver.StubServer;
import stubserver.Waits;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementProviderTest {
    /**
     * The notice request's path, used to check that no request was made when announcements are
     * off.
     */
    private static final String NOTICE = "/AnnouncementServ/announcement/getInfo";
    private StubServer server;
    private ActivityController<GameAct> game;

    @Before
    public void startGame() {
        server = StubServer.start();
        UserAppEnv.initStaticLibrary(RuntimeEnvironment.getApplication()); // the start's native-library task
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the host's calendar day is today's
        ServicesEndpoints.announcementType = 1;
        // The frequency that, as the first test shows, shows an announcement once per calendar
        // day.
        ServicesEndpoints.announcementFrequency = 3;
        ServicesEndpoints.announcementImagesMissing = false;
        SharedPreferencesUtil.getInstance().setString("announcement_cache", "");
        game = Robolectric.buildActivity(GameAct.class).setup();
    }

    @After
    public void stopGame() {
        game.pause().stop();
    }

    /** How long a wait may take on a loaded machine before the test gives up. */
    private static final long BOUND = 60000;

    /** The first scene is loaded: the game's screen asks for announcements and the notice server answers. */
    private void firstSceneLoaded() {
        int before = ServicesEndpoints.announcementsAnswered.get();
        AnnouncementBridge.initOnFirstSceneLoaded(game.get());
        // Waits for the answer counter to pass its value before the call, so the answer counted is
        // the one to this call.
        Waits.until("the notice server's answer", BOUND, () -> ServicesEndpoints.announcementsAnswered.get() > before);
    }

    /** The dialogs of that kind shown so far in this test, oldest first. */
    private static List<Dialog> shownDialogs(Class<? extends Dialog> kind) {
        List<Dialog> shown = new ArrayList<>();
        // Every dialog shown in the test, dismissed ones included, so the list position counts
        // showings.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(dialog)) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** Waits until the n-th dialog of that kind shows: that dialog. */
    private static Dialog awaitShown(Class<? extends Dialog> kind, int n) {
        Waits.until(kind.getSimpleName() + " #" + n, BOUND,
                () -> shownDialogs(kind).size() >= n && shownDialogs(kind).get(n - 1).isShowing());
        return shownDialogs(kind).get(n - 1);
    }

    @Test
    public void afterTheFirstSceneATextAnnouncementShowsOncePerDay() throws Exception {
        Screens.serveConfig(Collections.singletonMap("enable_announcement", "1"));
        firstSceneLoaded();
        Dialog dialog = awaitShown(TextAnnouncementDialog.class, 1);
        String text = ShadowView.innerText(dialog.getWindow().getDecorView());
        System.out.println("SCREEN Announcement> " + text);
        assertTrue(text, text.contains("News of version 2551 for en players"));
        dialog.dismiss();

        // A second load on the same day shows nothing, so the count stays at one.
        firstSceneLoaded(); // the same day: not again
        ServicesEndpoints.announcementFrequency = 1; // then the server wants it shown every time
        firstSceneLoaded();
        awaitShown(TextAnnouncementDialog.class, 2);
        // Three loads give two dialogs: the first, and the last under frequency 1.
        assertEquals("shown the first and the last time only", 2, shownDialogs(TextAnnouncementDialog.class).size());
    }

    @Test
    public void anImageAnnouncementShowsTheDownloadedPictureEveryTime() throws Exception {
        Screens.serveConfig(Collections.singletonMap("enable_announcement", "1"));
        ServicesEndpoints.announcementType = 2;
        ServicesEndpoints.announcementFrequency = 1;
        for (int i = 1; i <= 2; i++) {
            firstSceneLoaded();
            awaitShown(ImageAnnouncementDialog.class, i).dismiss();
        }
        // Picture downloads from the server; one request for two showings means the second used
        // the saved file.
        List<StubServer.Call> images = server.calls("/announcement/");
        assertEquals("the second showing uses the saved picture", 1, images.size());
        // The file name is the request path without its prefix and extension, e.g.
        // "/announcement/a.png" gives "a", saved as a.png in the external files folder.
        String name = images.get(0).path.substring("/announcement/".length()).replace(".png", "");
        assertTrue(new File(game.get().getExternalFilesDir(null), name + ".png").length() > 0);
    }

    @Test
    public void anImageAnnouncementWhosePictureFailedStillShowsOnceLater() throws Exception {
        Screens.serveConfig(Collections.singletonMap("enable_announcement", "1"));
        ServicesEndpoints.announcementType = 2;
        ServicesEndpoints.announcementFrequency = 2; // once
        ServicesEndpoints.announcementImagesMissing = true;
        int before = server.calls("/announcement/").size();
        firstSceneLoaded();
        // Waits until the picture request has reached the server and failed, with no dialog shown.
        Waits.until("the failed picture", BOUND, () -> server.calls("/announcement/").size() > before);

        ServicesEndpoints.announcementImagesMissing = false;
        firstSceneLoaded();
        // With pictures served again, the same announcement shows at the next load, its first
        // showing.
        awaitShown(ImageAnnouncementDialog.class, 1);
    }

    @Test
    public void withoutTheOnlineSwitchNothingIsFetched() throws Exception {
        Screens.serveConfig(Collections.singletonMap("enable_announcement", "0"));
        int before = server.calls(NOTICE).size();
        AnnouncementBridge.initOnFirstSceneLoaded(game.get());
        // A short settle gives any request time to start before the count is compared.
        Waits.settle(300);
        assertEquals(before, server.calls(NOTICE).size());
    }
}
