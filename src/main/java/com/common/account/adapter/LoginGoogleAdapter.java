/*
 * login either sends a known openId and union password straight to the login server or opens
 * Google Sign-In. The sign-in answer only arrives through doActivityResult, which the host must
 * forward with the same request code. Every outcome, including a missing network or activity, ends
 * in loginServerResultTip or onLoginCancelled. Both hide the spinner that login turns on and end
 * the processor's login.
 */
package com.common.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;
import com.common.account.utils.LoginUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

/**
 * Google login: Google Sign-In's screen gives the account, whose id the login server takes as the
 * openId; a tourist who binds sends his userId with it. A game that knows the account gives its
 * openId and union password instead.
 */
public class LoginGoogleAdapter extends AbstractLoginAdapter {
    /**
     * Tags the sign-in screen's result so doActivityResult can tell it apart from other screens'
     * results.
     */
    static final int REQUEST_SIGN_IN = 9001;

    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_google", "login_google");
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.GOOGLE;
    }

    /** With an openId and its union password the account logs in without the sign-in screen. */
    @Override
    public void login(String openId, String unionPassword) {
        super.login(openId, unionPassword);
        // Shown before the network check so that the failure reported through loginServerResultTip
        // also hides it.
        showLoading(true);
        if (!hasNetWork(loginServerResultTip)) {
            return;
        }
        // Both values are needed; if either is empty, the adapter falls back to the sign-in
        // screen.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionPassword)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", getType());
            params.put("subType", getSubType());
            params.put("openId", openId);
            params.put("unionPassword", unionPassword);
            LoginNetUtils.getInstance().loginWithUnionPassword(params, loginServerResultTip);
            return;
        }
        Activity activity = LoginUtils.getCurrentActivity();
        if (activity == null) {
            // There is no current activity to start sign-in from, so the login fails with code
            // "-1".
            loginServerResultTip.onFail("no activity", "-1");
            return;
        }
        Intent signIn = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(signIn, REQUEST_SIGN_IN);
    }

    @Override
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored here.
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            // A backed-out sign-in counts as a cancel, not a failure, both for statistics and for
            // the game.
            onLoginCancelled("sign-in cancelled");
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (!task.isSuccessful()) {
            ApiException e = (ApiException) task.getException();
            // The Google status code, as text, becomes the failure code the game receives.
            loginServerResultTip.onFail("google sign-in failed", String.valueOf(e.getStatusCode()));
            return;
        }
        GoogleSignInAccount account = task.getResult();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", getType());
        params.put("subType", getSubType());
        params.put("openId", account.getId());
        params.put("name", account.getDisplayName());
        // True only when a game callback is set and it reports a visitor.
        boolean bind = getGameCallback() != null && getGameCallback().isVisitor();
        LoginNetUtils.getInstance().loginWithUserIdFlag(bind, params, loginServerResultTip);
    }
}
