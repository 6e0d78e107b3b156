package auth;

import androidx.core.util.Pair;

/**
 * The stored account: user and password for every backend call, and the account token.
 */
public class ApiCredentials extends Pair<String, String> {
    /**
     * May be null; the guest sign-in stores its account without a token.
     */
    public final String token;

    /**
     * User and pass become the pair's first and second values.
     */
    public ApiCredentials(String user, String pass, String token) {
        super(user, pass);
        this.token = token;
    }
}
