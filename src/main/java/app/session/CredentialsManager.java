package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.numbers.SignInFragment;
import auth.ApiCredentials;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.AccountInfoResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the signed-in account (user and password for the backend calls) in the shared preferences
 * and runs the guest and Google sign-ins. Both end with the "sign_in_completed" broadcast, or with
 * "SIGN_IN_ERROR" carrying the message in the "error" extra.
 */
public class CredentialsManager {
    public static final String SIGN_IN_COMPLETED = "sign_in_completed";
    public static final String SIGN_IN_ERROR = "SIGN_IN_ERROR";
    /** Tag and back-stack name of the sign-in screen shown over another screen. */
    public static final String ATTACHED_SIGN_IN = "attached_sign_in";

    /**
     * Set by init; getInstance returns null until init has been called.
     */
    private static CredentialsManager instance;

    public final Context context;
    public final SignInClientHolder signInClientHolder;
    private final SharedPreferences prefs;
    private ApiCredentials credentials;

    private CredentialsManager(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        String user = prefs.getString("user", null);
        // Credentials are only restored when a user was stored; pass and token can still be null.
        if (user != null) {
            credentials = new ApiCredentials(user, prefs.getString("pass", null), prefs.getString("token", null));
        }
        this.signInClientHolder = new SignInClientHolder(this.context);
    }

    public static void init(Context context) {
        // Each call replaces the instance and rereads the stored account.
        instance = new CredentialsManager(context);
    }

    public static CredentialsManager getInstance() {
        return instance;
    }

    /**
     * Null when signed out.
     */
    public ApiCredentials getCredentials() {
        return credentials;
    }

    public boolean isLoggedIn() {
        return credentials != null;
    }

    /**
     * A guest is logged in but has not signed in with Google.
     */
    public boolean isGuest() {
        return isLoggedIn() && prefs.getBoolean("guest", false);
    }

    /**
     * Only a signed-out install that never had a guest account gets one automatically.
     */
    public boolean needsGuestSignIn() {
        return !isLoggedIn() && !prefs.getBoolean("guest_account_created", false);
    }

    /**
     * Shows the sign-in screen over the current one; it goes away once sign-in completes.
     */
    public void attachSignInFragment(FragmentManager fragmentManager) {
        // The tag check keeps repeated calls from stacking several sign-in screens.
        if (fragmentManager.findFragmentByTag(ATTACHED_SIGN_IN) == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, new SignInFragment(), ATTACHED_SIGN_IN)
                    .addToBackStack(ATTACHED_SIGN_IN).commit();
        }
    }

    /**
     * Google sign-in: Google's account picker answers in GoogleSignInFragment, which is added to
     * the given fragment manager and hands the account to signIn.
     */
    public void startSignIn(FragmentManager fragmentManager) {
        // A commit after the state is saved would throw IllegalStateException, so the request is
        // dropped instead.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().add(new GoogleSignInFragment(), GoogleSignInFragment.TAG).commit();
        }
    }

    /**
     * The account's id token goes to the backend, which answers with the account (id = user,
     * result[0].info = password). A guest's user id is sent along so the backend can keep the guest
     * account. The sign-in screen goes away on success.
     */
    public void signIn(GoogleSignInAccount account, FragmentManager fragmentManager) {
        // Any stored user id is sent, guest or not; it is null when signed out.
        String oldUserId = credentials != null ? credentials.first : null;
        APIClient.api().tokenSignIn(APIClient.url("https://messaging.example/script25/google/signin.php"),
                context.getPackageName(), account.getIdToken(), oldUserId)
                .enqueue(new Callback<AccountInfoResponse>() {
                    @Override
                    public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                        AccountInfoResponse body = response.body();
                        // An HTTP failure, or an answer without an id or a password, counts as a
                        // failed sign-in.
                        if (!response.isSuccessful() || body == null || body.id == null
                                || body.result == null || body.result.isEmpty()) {
                            signInFailed("Sign-in failed. Please try again.");
                            return;
                        }
                        // Saved as a non-guest account, so the guest flag turns false;
                        // guest_account_created stays as it was.
                        saveCredentials(new ApiCredentials(body.id, body.result.get(0).info, account.getIdToken()), false);
                        // When the state is already saved, the sign-in screen stays, though the
                        // credentials are stored.
                        if (!fragmentManager.isStateSaved()) {
                            fragmentManager.popBackStack(ATTACHED_SIGN_IN, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                        // getMessage can be null, so the error extra can be null too.
                        signInFailed(t.getMessage());
                    }
                });
    }

    /**
     * Stores the account and tells the screens that sign-in completed.
     */
    public void saveCredentials(ApiCredentials credentials, boolean guest) {
        // The field is set first, so isLoggedIn is already true when the broadcast goes out.
        this.credentials = credentials;
        SharedPreferences.Editor editor = prefs.edit()
                .putString("user", credentials.first)
                .putString("pass", credentials.second)
                .putString("token", credentials.token)
                .putBoolean("guest", guest);
        if (guest) {
            // Never removed, not even by clearCredentials, so needsGuestSignIn stays false after a
            // sign-out.
            editor.putBoolean("guest_account_created", true);
        }
        // commit writes synchronously, so the values are on disk before any screen reacts to the
        // broadcast.
        editor.commit();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SIGN_IN_COMPLETED));
    }

    public void signInFailed(String error) {
        Intent intent = new Intent(SIGN_IN_ERROR);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void clearCredentials() {
        credentials = null;
        // guest_account_created is kept, and no broadcast is sent on sign-out.
        prefs.edit().remove("user").remove("pass").remove("token").remove("guest").commit();
    }
}
