/*
 * Stand-in for Google's sign-in service (play-services-auth): see GoogleSignIn. The signed-in
 * account: the id token the backend checks.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
