package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import space.fighter.shooting.games.GameAct;
import space.fighter.shooting.games.GameApp;
import space.fighter.shooting.games.StartAct;
import stubserver.ConfigStatsEndpoints;
import stubserver.StubServer;

/**
 * The app's Application with the host's part done first: the server stand-in is up before the
 * app's own start (its launch project syncs the config and uploads events at once), as on a device
 * whose servers are there. A test names it with {@code @Config(application = ServerFirstApp.class)}.
 */
public class ServerFirstApp extends GameApp {
    private static int starts;

    @Override
    public void onCreate() {
        StubServer.start();
        starts++;
        beforeStart();
        super.onCreate();
    }

    /** What a test's device holds before the app starts (a subclass of the test's own says). */
    protected void beforeStart() {
    }

    /**
     * The device holds the config server's parameters as kept from its last run, in the app's
     * config cache (OnlineConfigManager's spName and jsonCacheKey), read at the first parameter read.
     */
    protected void keepServersConfig() {
        getSharedPreferences("onlineSp2", MODE_PRIVATE).edit()
                .putString("onlineJson2", new JSONObject(ConfigStatsEndpoints.CONFIG).toString()).commit();
    }

    /** How many times the app has started in this JVM (once a test). */
    public static int starts() {
        return starts;
    }

    /** The launcher's start, as AppStart runs it: StartAct's start work, then the game screen it opens. */
    public static ActivityController<GameAct> openGame() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertNotNull("StartAct opened no screen", next);
        // the finished launcher goes as the game screen comes
        start.pause();
        ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class, next).setup();
        start.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }
}
