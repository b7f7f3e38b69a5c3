package space.fighter.shooting.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.Map;

import app.router.RouteManager;
import stubserver.StubServer;
import stubserver.Waits;

/**
 * The program's start, with Robolectric as the Android host: the server stand-in starts, the host
 * creates the Application from the manifest and launches the launcher activity; the app does the rest. Prints what each screen
 * shows and each message the app sends to the game.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static void printScreen(String name, android.app.Activity activity) {
        System.out.println("SCREEN " + name + "> " + ShadowView.innerText(activity.getWindow().getDecorView()));
    }

    /** The start chain's and the first-scene chain's steps, as the SDK's log tells them. */
    static void printSteps() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("COM-ActivityWrapper") || item.tag.equals("GameTask-SceneChain")) {
                System.out.println("STEP> " + item.msg);
            }
        }
        ShadowLog.clear();
    }

    /** What the provider registry that the Application built holds: interface -> provider. */
    static void printRegistry() throws Exception {
        RouteManager routes = RouteManager.getDefault();
        for (String kind : new String[]{"singleRoutes", "multiRoutes", "dynamicRoutes"}) {
            Field field = RouteManager.class.getDeclaredField(kind);
            field.setAccessible(true);
            for (Map.Entry<?, ?> route : ((Map<?, ?>) field.get(routes)).entrySet()) {
                Object provider = route.getValue() instanceof Map ? ((Map<?, ?>) route.getValue()).values() : route.getValue();
                System.out.println("REGISTRY> " + ((Class<?>) route.getKey()).getName() + " -> " + provider);
            }
        }
    }

    static void printGameMessages() {
        for (String[] m : UnityPlayer.sentMessages()) {
            System.out.println("TO GAME> " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }

    static {
        StubServer.start();
        LogUtil.enabled = true;
    }

    @Test
    public void startActOpensGameAct() throws Exception {
        System.out.println("APP> " + RuntimeEnvironment.getApplication().getClass().getName());
        printRegistry();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class, launch).setup();
        printScreen("StartAct", start.get());

        // the start work runs on the main looper; it ends by opening the game screen
        shadowOf(Looper.getMainLooper()).idle();
        printSteps();
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertNotNull("StartAct opened no screen", next);
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
        assertTrue("StartAct stays open", start.get().isFinishing());

        ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GameAct act = game.get();
        printSteps();
        printScreen("GameAct", act);
        assertTrue(ActProxy.getInstance().getHost() == act);
        ViewGroup frame = act.getU3dFrameLayout();
        View player = frame.getChildAt(0);
        assertTrue("no engine player in the game frame", player instanceof UnityPlayer);
        String config = "/DbtRemoteConfig/getParameter/obtain";
        String events = "/EventStatServ/reportByBody.do";
        // The start's work for the servers runs on the app's own threads, whose replies come back on the main looper.
        Waits.until("the config and the events", 30000,
                () -> !StubServer.start().calls(config).isEmpty() && !StubServer.start().calls(events).isEmpty());
        assertTrue("no config fetched", !StubServer.start().calls(config).isEmpty());
        assertTrue("no events uploaded", !StubServer.start().calls(events).isEmpty());
        printGameMessages();
    }
}
