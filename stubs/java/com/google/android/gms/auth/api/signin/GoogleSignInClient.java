/*
 * Stand-in for Google's sign-in service (play-services-auth): see GoogleSignIn. The sign-in intent
 * stands for Google's account picker, which no activity here answers: a test answers it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        // Nothing is cleared; the real signOut forgets the last signed-in account.
        return Tasks.forResult(null);
    }
}
