// Stand-in for Google Sign-In, which needs Google Play services: the sign-in screen is the intent
// of GoogleSignInClient, and its result intent gives a test account whose id is computed from the
// app that asked. A test may make the sign-in fail with a status code (failWith).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static volatile Integer failureCode;

    /** Makes every later sign-in fail with this status code; null signs in again. */
    public static void failWith(Integer statusCode) {
        failureCode = statusCode;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getPackageName());
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Task<GoogleSignInAccount> task = new Task<>();
        Integer failure = failureCode;
        String app = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_PACKAGE);
        if (failure != null) {
            task.setException(new ApiException(failure));
        } else if (app == null) {
            task.setException(new ApiException(-1));
        } else {
            String id = "g" + Integer.toHexString(app.hashCode());
            task.setResult(new GoogleSignInAccount(id, "Test " + id));
        }
        return task;
    }
}
