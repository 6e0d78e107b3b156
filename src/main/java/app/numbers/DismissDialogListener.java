/*
 * Closes the dialog on any button press; the fragment passed to the constructor is not kept or
 * used.
 */
package app.numbers;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.fragments.MessageInputFragment;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(MessageInputFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
