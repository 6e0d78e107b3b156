package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dalvinex.anonymous.texting.R;

/**
 * Tells the user why the server asked to confirm a message (argument "error_message"); the text
 * stays in the input so it can be edited.
 */
public class ConfirmEditDialog extends DialogFragment {

    /**
     * Not called by this dialog's buttons.
     */
    public ConfirmEditListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the dialog shows only its title.
        String message = getArguments() == null ? null : getArguments().getString("error_message");
        // OK only closes the dialog; the message text is left where it is.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm_message_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Implemented by the fragment whose message is being confirmed.
     */
    public interface ConfirmEditListener {
    }
}
