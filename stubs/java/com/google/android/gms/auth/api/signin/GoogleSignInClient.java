/*
 * Stand-in for Google's sign-in service (play-services-auth): see GoogleSignIn. Signing in answers
 * at once with the account of the test email (system property "google.signin.email", default
 * tester@example.com); its id token is an unsigned JWT whose "email" claim is that address.
 */
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public class GoogleSignInClient {
    public Task<GoogleSignInAccount> silentSignIn() {
        String email = System.getProperty("google.signin.email", "tester@example.com");
        String claims = "{\"email\":\"" + email + "\"}";
        String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims) + ".stand-in";
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
