/*
 * Application subclass that installs MultiDex while attaching its base context and, in onCreate,
 * logs and calls DexBridge.appClassOnCreateBefore before running the parent onCreate.
 */
package space.fighter.shooting.games;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class GameApp extends com.common.game.unity.GameApp {
    // Runs the parent application's onCreate on the given instance.
    public static void runSuperOnCreate(GameApp app) {
        app.superOnCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here lets classes in secondary dex files load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lspace/fighter/shooting/games/GameApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        runSuperOnCreate(this);
    }

    /**
     * Lets the static runSuperOnCreate invoke the parent onCreate through an instance.
     */
    private void superOnCreate() {
        super.onCreate();
    }
}
