package com.common.common.helper;

import com.common.common.utils.LogUtil;

import app.callback4.ResultCallback;

/**
 * The pay SDK's hooks that the login uses. The pay manager is not in the build yet; its base
 * third-party login does nothing but log, as here.
 */
public class PayManagerHelper {
    private static final PayManagerHelper INSTANCE = new PayManagerHelper();

    public static PayManagerHelper getInstance() {
        return INSTANCE;
    }

    public void thirdUserLogin(ResultCallback callback) {
        LogUtil.logInfo("COM-PayManagerHelper", "thirdUserLogin");
    }
}
