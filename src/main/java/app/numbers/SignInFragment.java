/*
 * Sign-in screen that either starts a guest sign-in request at once, showing a progress panel, or
 * shows the Google sign-in panel. showSignInError switches back to the Google panel, and a back
 * press closes the whole activity.
 */
package app.numbers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.session.CredentialsManager;
import auth.GuestSignInCallback;
import app.session.LoginStatusListener;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import app.ui.ClickListener;
import android.util.Log;

public class SignInFragment extends Fragment implements BackHandler,
        LoginStatusListener {
    public static final int DEFAULT_STATE = View.VISIBLE;
    /** The Google account picker's request (see GoogleSignInFragment). */
    public static final int REQUEST_CODE = 1;

    public View googlePanel;
    public View progressPanel;
    public Button signInButton;

    public void showSignInError(String message) {
        Log.e("SignInFragment", "Guest signIn error: " + message);
        if(googlePanel == null) {
            //Views not created yet. Ignore...
            return;
        }
        // An error swaps the progress panel for the Google panel, so the sign-in button is offered
        // again.
        googlePanel.setVisibility(View.VISIBLE);
        progressPanel.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public boolean onBackPressed() {
        if(getActivity() != null) {
            getActivity().finish();
        }
        // Returning true marks the press as handled, after finishing the activity if one is
        // attached.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        signInButton = view.findViewById(R.id.btn_sign_in);
        googlePanel = view.findViewById(R.id.google_sign_in_panel);
        progressPanel = view.findViewById(R.id.progress_panel);
        signInButton.setOnClickListener(new ClickListener(this));
        // Checked each time the view is created, so a recreated view sends the guest request again
        // while it is still needed.
        if(CredentialsManager.getInstance().needsGuestSignIn()) {
            CredentialsManager credentialsManager = CredentialsManager.getInstance();
            APIClient.api().guestSignIn(APIClient.url("https://messaging.example/script25/google/guest.php"))
                    .enqueue(new GuestSignInCallback(credentialsManager, this));
            // enqueue returns at once and its callback runs later, so this panel switch happens
            // before any result arrives.
            googlePanel.setVisibility(View.GONE);
            progressPanel.setVisibility(View.VISIBLE);
        } else {
            googlePanel.setVisibility(View.VISIBLE);
            progressPanel.setVisibility(View.GONE);
        }
    }
}
