package app.session;

import android.content.DialogInterface;

/**
 * Cancels the sign-out: only closes the dialog.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
    public final SignInClientHolder signInClientHolder;

    public DismissClickListener(SignInClientHolder signInClientHolder) {
        this.signInClientHolder = signInClientHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
