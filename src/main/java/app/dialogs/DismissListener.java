package app.dialogs;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.voip.CallActivity;
import dalvinex.anonymous.texting.voip.CallErrorDialog;

/**
 * Closes the call screen when its dialog goes away, by any button or by Back, so a result set by
 * the dialog reaches the screen that started the call.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final CallActivity activity;

    public DismissListener(CallActivity activity) {
        this.activity = activity;
    }

    /**
     * The call screen is read from the dialog once, here; a later change to the dialog's activity
     * field does not reach this listener.
     */
    public DismissListener(CallErrorDialog dialog) {
        this.activity = dialog.activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
