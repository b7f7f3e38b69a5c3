package com.common.common.helper;

import com.common.pay.PayManagerCom;

import app.callback4.ResultCallback;

/**
 * The pay SDK's hooks that the login uses; they go to the pay manager.
 */
public class PayManagerHelper {
    private static final PayManagerHelper INSTANCE = new PayManagerHelper();

    public static PayManagerHelper getInstance() {
        return INSTANCE;
    }

    public void thirdUserLogin(ResultCallback callback) {
        PayManagerCom.getInstance().thirdUserLogin(callback);
    }
}
