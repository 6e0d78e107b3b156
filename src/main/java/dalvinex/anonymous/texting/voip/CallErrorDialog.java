/*
 * Shows the alert dialog for a call that could not be checked or placed, picking the title,
 * message and buttons from the error type. It implements the CallErrorListener marker interface;
 * CheckCallCallback casts that listener back to this class. Nothing is shown until the call
 * fragment exists and the activity is resumed.
 */
package dalvinex.anonymous.texting.voip;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import dalvinex.anonymous.texting.R;

import app.dialogs.DismissListener;
import app.messaging.ViewState;
import callui.CreditsDialogListener;

public class CallErrorDialog implements CallUtils.CallErrorListener {
    public final CallActivity activity;
    public final String phoneNumber;

    public CallErrorDialog(CallActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    public void showCallError(Throwable throwable, String message, ViewState.ErrorType errorType) {
        if (activity.callFragment == null) {
            return; // call fragment has not been inflated
        }

        // Below RESUMED the dialog is dropped rather than shown; the make-call action is set again,
        // so the check runs again when the user returns.
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            activity.getIntent().setAction("ACTION_MAKE_CALL");
            return; // activity has been gone
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // This default button only closes the dialog; the sign-in branch below replaces it with
        // its own positive button.
        builder.setPositiveButton("Ok", null);

        if (ViewState.ErrorType.ERROR_NETWORK.equals(errorType)) {
            builder.setTitle(R.string.failed);
            builder.setMessage(R.string.check_internet);
        } else if (ViewState.ErrorType.ERROR_SERVER.equals(errorType)) {
            builder.setTitle(R.string.failed);
            builder.setMessage(R.string.server_error);
        } else if (ViewState.ErrorType.ERROR_NEED_SIGN_IN.equals(errorType)) {
            builder.setTitle(R.string.status);
            builder.setMessage(message);
            // sign in dialog
            builder.setPositiveButton(R.string.btn_sign_in, new CreditsDialogListener(CallErrorDialog.this, 0))
                    .setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setTitle(R.string.warning);
            String msg = message;
            // A null or empty server message falls back to the generic make-call error text.
            if (TextUtils.isEmpty(msg)) {
                msg = activity.getString(R.string.make_call_error_message);
            }
            builder.setMessage(msg);
        }

        // No-credits errors reach this point through the else branch above, so they keep the
        // warning title and server message and gain a third button.
        if (ViewState.ErrorType.ERROR_NO_CREDITS.equals(errorType)) {
            // show buy credits dialog
            builder.setNeutralButton(R.string.buy_credits, new CreditsDialogListener(CallErrorDialog.this, 1));
        }

        // The dismiss listener is attached for every error type, including the sign-in and
        // no-credits variants.
        builder.setOnDismissListener(new DismissListener(CallErrorDialog.this));
        builder.show();
    }
}
