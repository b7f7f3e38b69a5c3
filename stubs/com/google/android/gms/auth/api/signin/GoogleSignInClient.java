// Stand-in for Google Sign-In's client: the intent of the sign-in screen, which names the app
// that asks.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_PACKAGE = "package";

    private final String packageName;

    GoogleSignInClient(String packageName) {
        this.packageName = packageName;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_PACKAGE, packageName);
    }
}
