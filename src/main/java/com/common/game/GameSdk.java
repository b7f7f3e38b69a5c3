package com.common.game;

import com.common.common.act.v2.ActProxy;

/**
 * Tells the game about the app: each notice is queued on the game's thread and handed to the game
 * screen, which sends it to the game.
 */
public class GameSdk {

    private static void notifyGame(String event) {
        if (!(ActProxy.getInstance().getHost() instanceof MainGameActivity)) {
            return;
        }
        MainGameActivity host = (MainGameActivity) ActProxy.getInstance().getHost();
        host.getGameGLSurfaceView().queueEvent(() -> host.commonCallbackByMap(event, null));
    }

    /** The app went to the background. */
    public static void resetAll() {
        notifyGame("onAppEnterBackground");
    }

    /** The app came back to the foreground. */
    public static void refresh() {
        notifyGame("onAppEnterForeground");
    }

    /** The user was asked to rate the app. */
    public static void clearCache() {
        notifyGame("afterComment");
    }
}
