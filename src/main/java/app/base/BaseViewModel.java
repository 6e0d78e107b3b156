package app.base;

import app.session.CredentialsManager;
import auth.ApiCredentials;

/**
 * Base of the repositories in app.messaging: they are created with new, and every backend call
 * they make signs in with the current account's credentials.
 */
public class BaseViewModel {

    /**
     * The argument is not used.
     */
    public BaseViewModel(int flags) {
    }

    /**
     * The signed-in account's user (first) and password (second); null when signed out.
     */
    public ApiCredentials getCredentials() {
        // Not cached: each call asks CredentialsManager again, so it follows sign-in and sign-out.
        return CredentialsManager.getInstance().getCredentials();
    }
}
