package app.session;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.MainActivity;

/**
 * Confirms the sign-out: the account is forgotten and the main screen goes back to sign-in.
 */
public class SignOutClickListener implements DialogInterface.OnClickListener {
    public final SignInClientHolder signInClientHolder;

    public SignOutClickListener(SignInClientHolder signInClientHolder) {
        this.signInClientHolder = signInClientHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        signInClientHolder.signOut();
        // With no main screen the navigation is not updated, but the sign-out still takes effect.
        if (MainActivity.instance != null) {
            MainActivity.instance.updateNavigationState();
        }
    }
}
