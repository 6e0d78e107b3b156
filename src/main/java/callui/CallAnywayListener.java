package callui;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.voip.CallActivity;
import dalvinex.anonymous.texting.voip.CallErrorDialog;

/**
 * Dialog button ("call anyway") that places a call to the stored number from the given service
 * number, using the dialog's activity as the context.
 */
public final class CallAnywayListener implements DialogInterface.OnClickListener {
    public final CallErrorDialog dialog;
    public final String number;
    public final String service;

    public CallAnywayListener(CallErrorDialog dialog, String number, String service) {
        this.dialog = dialog;
        this.number = number;
        this.service = service;
    }

    /**
     * The dialog parameter hides the field of the same name, so the context comes from
     * this.dialog. The button id is ignored.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        // Number and service are passed on as given, with no null check here.
        CallActivity.startCall(this.dialog.activity, this.number, this.service);
    }
}
