package com.common.route;

import com.common.common.act.v2.ActProxy;
import com.common.game.MainGameActivity;

import java.util.HashMap;

/**
 * Tells the game how the online parameters loaded, on the game's thread.
 */
public class UserGameHelperRoute {
    private static final UserGameHelperRoute INSTANCE = new UserGameHelperRoute();

    public static UserGameHelperRoute getInstance() {
        return INSTANCE;
    }

    /** 1: loaded from the server; 2: from the cache. */
    public void onlineParamLoadStateCallBack(int code) {
        if (!(ActProxy.getInstance().getHost() instanceof MainGameActivity)) {
            return;
        }
        MainGameActivity host = (MainGameActivity) ActProxy.getInstance().getHost();
        host.getGameGLSurfaceView().queueEvent(() -> {
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("code", code);
            host.commonCallbackByMap("onlineParamLoadStateCallBack", map);
        });
    }
}
