package app.session;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.numbers.SignInFragment;

/**
 * Shows Google's account picker and hands the chosen account to CredentialsManager.signIn; a
 * closed picker ends with the sign-in error. Added by CredentialsManager.startSignIn, it removes
 * itself once the picker answers.
 */
public class GoogleSignInFragment extends Fragment {
    public static final String TAG = "google_sign_in";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so that a recreated fragment does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(CredentialsManager.getInstance().signInClientHolder.client.getSignInIntent(), SignInFragment.REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getParentFragmentManager();
        // The manager is captured before removal because the listener below runs after this
        // fragment is gone.
        fragmentManager.beginTransaction().remove(this).commit();
        // A closed or failed picker makes the task fail, which reports the sign-in error.
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                CredentialsManager.getInstance().signIn(task.getResult(), fragmentManager);
            } else {
                CredentialsManager.getInstance().signInFailed("Google sign-in failed");
            }
        });
    }
}
