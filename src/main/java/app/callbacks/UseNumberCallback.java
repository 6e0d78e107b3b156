/*
 * Callback for storing a chosen number; its only effect is closing the progress dialog, and only
 * while the fragment is still attached.
 */
package app.callbacks;

import app.numbers.LoadingDialogFragment;
import app.searchnumber.UseMyNumberFragment;

import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.db.ResponseHandler;

/**
 * Runs when the chosen number has been stored for the conversation: closes the progress dialog.
 */
public class UseNumberCallback implements ResponseHandler {
    public final UseMyNumberFragment fragment;
    public final LoadingDialogFragment dialog;
    public final ReservedNumber number;

    public UseNumberCallback(UseMyNumberFragment fragment, LoadingDialogFragment dialog, ReservedNumber number) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void handleResponse(Object response) {
        // A null context means the fragment has been detached; dismissAllowingStateLoss also works
        // when the response arrives after state has been saved.
        if (fragment.getContext() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
