/*
 * Stand-in for Google's sign-in service (play-services-auth), which needs Google Play services and
 * Google's servers and can't run here. Only the members the app calls; the account it hands back
 * is made from a test email (system property "google.signin.email").
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
