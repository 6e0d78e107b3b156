package app.session;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dalvinex.anonymous.texting.R;

/**
 * Holds the Google sign-in client, which asks for an id token for the backend.
 */
public class SignInClientHolder {
    public final GoogleSignInClient client;

    public SignInClientHolder(Context context) {
        // requestIdToken makes the chosen account carry the id token that
        // CredentialsManager.signIn sends to the backend.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(context, options);
    }

    /**
     * Signs out of Google and forgets the stored account.
     */
    public void signOut() {
        // The stored account is cleared without waiting for the Google sign-out task to finish.
        client.signOut();
        CredentialsManager.getInstance().clearCredentials();
    }
}
