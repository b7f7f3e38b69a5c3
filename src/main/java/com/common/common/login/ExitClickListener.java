/*
 * Handles the exit button of the login-failure dialog. It reports the stored failure text against
 * the callback's activity through ErrorReporter, then queues a KillProcessRunnable that ends the
 * app.
 */
package com.common.common.login;

import android.content.DialogInterface;
import android.os.Handler;

import com.common.common.utils.ErrorReporter;

class ExitClickListener implements DialogInterface.OnClickListener {

    final ThirdLoginCallback thirdLoginCallback;
    final String errorMessage;

    ExitClickListener(ThirdLoginCallback thirdLoginCallback, String errorMessage) {
        this.thirdLoginCallback = thirdLoginCallback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        ErrorReporter.getInstance().report(thirdLoginCallback.activity, errorMessage);
        // The zero delay still queues the shutdown, so this click handler returns before the
        // process is killed.
        new Handler().postDelayed(new KillProcessRunnable(this), 0);

    }

}
