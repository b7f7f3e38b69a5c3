// Stand-in for Google Sign-In's sign-in options: only the default sign-in, which asks for the
// account's id and profile.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
