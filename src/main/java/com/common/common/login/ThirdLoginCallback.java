/*
 * Receives the result of the SDK login that ReLoginManager.reLogin started. Each result, whatever
 * its code, first removes the touch-blocking overlay and closes any open dialog. If showDialog is
 * set and the activity is still alive, it builds a retry/exit dialog from string resources looked
 * up by name and stores it in the manager. Otherwise it forwards the code and message to the
 * caller's callback.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;

import app.callback4.ResultCallback;

class ThirdLoginCallback implements ResultCallback{

    final ReLoginManager reLoginManager;
    final ResultCallback callback;
    final boolean showDialog;
    final Activity activity;

    ThirdLoginCallback(ReLoginManager reLoginManager, ResultCallback callback, boolean showDialog, Activity activity) {
        this.reLoginManager = reLoginManager;
        this.callback = callback;
        this.showDialog =showDialog;
        this.activity = activity;
    }


    @Override
    public void onResult(int resultCode, String message) {
        reLoginManager.log("onLoginFailed");
        reLoginManager.removeBlockingView();
        if (reLoginManager.dialog != null && reLoginManager.dialog.isShowing()) {
            reLoginManager.dialog.dismiss();
        }
        // On this path the caller's callback gets no result; retry passes it on again with
        // showDialog still true.
        if (showDialog) {
            if (activity != null && !activity.isFinishing()) {
                // getIdentifier looks each name up in the app's own package, so the host app has
                // to define login_title, login_hint, login_again, exit_app and login_failed_hint,
                // or getString fails on the zero id.
                int loginTitleId = activity.getResources().getIdentifier("login_title", "string", activity.getPackageName());
                String LOGIN_TITLE = activity.getString(loginTitleId);
                int loginHintId = activity.getResources().getIdentifier("login_hint", "string", activity.getPackageName());
                String LOGIN_HINT = activity.getString(loginHintId);
                int loginAgainId = activity.getResources().getIdentifier("login_again", "string", activity.getPackageName());
                String LOGIN_AGAIN = activity.getString(loginAgainId);
                int exitAppId = activity.getResources().getIdentifier("exit_app", "string", activity.getPackageName());
                String EXIT_APP = activity.getString(exitAppId);

                int loginFailedHintId = activity.getResources().getIdentifier("login_failed_hint", "string", activity.getPackageName());
                String LOGIN_FAILED_HINT = activity.getString(loginFailedHintId);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                        android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setTitle(LOGIN_TITLE).setMessage(LOGIN_HINT).setPositiveButton(
                        LOGIN_AGAIN, new RetryClickListener(ThirdLoginCallback.this)).setNegativeButton(EXIT_APP, new ExitClickListener(ThirdLoginCallback.this
                        ,LOGIN_FAILED_HINT));
                // Back presses and outside taps cannot close the dialog, so the user has to choose
                // retry or exit.
                builder.setCancelable(false);
                reLoginManager.dialog = builder.create();

                reLoginManager.dialog.show();
            }

        } else {
            if (callback != null) {
                callback.onResult(resultCode, message);
            }
        }

    }

}
