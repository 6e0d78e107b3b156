/*
 * Stand-in for Google's sign-in service (play-services-auth), which needs Google Play services and
 * Google's servers and can't run here. Only the members the app calls. A picker that answers with
 * data signs in the account of the test email (system property "google.signin.email", default
 * tester@example.com): its id token is an unsigned JWT whose "email" claim is that address. A
 * picker closed without data fails.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            // The real SDK fails here with an ApiException, not an IllegalStateException.
            return Tasks.forException(new IllegalStateException("Sign-in cancelled"));
        }
        String email = System.getProperty("google.signin.email", "tester@example.com");
        String claims = "{\"email\":\"" + email + "\"}";
        String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims) + ".stand-in";
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
