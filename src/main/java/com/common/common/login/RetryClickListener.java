/*
 * Handles the retry button of the login-failure dialog: it calls reLogin again with showDialog
 * true and passes on the original result callback.
 */
package com.common.common.login;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final ThirdLoginCallback thirdLoginCallback;

    RetryClickListener(ThirdLoginCallback thirdLoginCallback) {
        this.thirdLoginCallback = thirdLoginCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        thirdLoginCallback.reLoginManager.reLogin(true, thirdLoginCallback.callback);
    }

}
