/*
 * Finishes a guest sign-in. A valid answer is stored through CredentialsManager as a guest
 * account. Any other outcome, an HTTP failure, a refused answer or a transport failure, goes
 * through failed().
 */
package auth;

import app.session.CredentialsManager;
import app.session.LoginStatusListener;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.GuestLoginResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the guest sign-in: the new account is stored, or the screen shows the error.
 */
public class GuestSignInCallback implements Callback<BaseApiResponse<GuestLoginResponse>> {
    public final CredentialsManager credentialsManager;
    public final LoginStatusListener listener;

    public GuestSignInCallback(CredentialsManager credentialsManager, LoginStatusListener listener) {
        this.credentialsManager = credentialsManager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseApiResponse<GuestLoginResponse>> call, Response<BaseApiResponse<GuestLoginResponse>> response) {
        BaseApiResponse<GuestLoginResponse> body = response.body();
        // All four checks must pass: HTTP success, a parsed body, the envelope's success flag and
        // non-null data; any one missing counts as failure.
        if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
            GuestLoginResponse account = body.getData();
            // A guest has no token, and the guest flag also records that a guest account was
            // created, so needsGuestSignIn turns false from then on.
            credentialsManager.saveCredentials(new ApiCredentials(account.user, account.pass, null), true);
            return;
        }
        // The backend's own error message is used when present; otherwise a fixed text, for
        // example on an HTTP 500 with no body.
        String error = body != null && body.getError() != null ? body.getError().getMessage() : "Guest sign-in failed";
        failed(error);
    }

    @Override
    public void onFailure(Call<BaseApiResponse<GuestLoginResponse>> call, Throwable t) {
        failed(t.getMessage());
    }

    /**
     * The same message reaches both the waiting screen and every SIGN_IN_ERROR broadcast receiver.
     */
    private void failed(String error) {
        listener.showSignInError(error);
        credentialsManager.signInFailed(error);
    }
}
