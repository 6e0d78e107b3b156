package callui;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.voip.CallActivity;
import dalvinex.anonymous.texting.voip.CallErrorDialog;

/**
 * Dialog button that places a call to the stored number, using the dialog's activity as the
 * context.
 */
public final class CallEndDialogListener implements DialogInterface.OnClickListener {
    public final CallErrorDialog activity;
    public final String number;
    public final String displayName;

    public CallEndDialogListener(CallErrorDialog dialog, String number, String displayName) {
        this.activity = dialog;
        this.number = number;
        this.displayName = displayName;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        CallErrorDialog dialog2 = this.activity;
        // Number and display name are passed on as given, with no null check here.
        CallActivity.startCall(dialog2.activity, this.number, this.displayName);
    }
}
