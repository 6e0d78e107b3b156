/*
 * Button handler for the call error dialog, where the mode chosen at construction decides what
 * happens to the dialog's activity. Mode 0 sets a sign-in result, modes 1 and 2 open the credit
 * purchase screen, and every other mode closes the activity.
 */
package callui;

import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.voip.CallErrorDialog;

import java.util.Objects;

public final class CreditsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CallErrorDialog host;

    public CreditsDialogListener(CallErrorDialog callErrorDialog, int mode) {
        this.mode = mode;
        this.host = callErrorDialog;
    }

    public final void onClick(DialogInterface dialog, int id) {
        switch (this.mode) {
            case 0:
                CallErrorDialog callErrorDialog = this.host;
                Objects.requireNonNull(callErrorDialog);
                Intent intent = new Intent();
                intent.putExtra("sign_in", true);
                // Result code 0 equals Activity.RESULT_CANCELED. The activity is not finished
                // here, so the caller gets the result only once the activity closes.
                callErrorDialog.activity.setResult(0, intent);
                return;
            case 1:
                this.host.activity.startActivity(new Intent(this.host.activity, BuyCredits.class));
                return;
            // Unlike mode 1, this also finishes the error screen, so going back from the purchase
            // screen skips it.
            case 2:
                this.host.activity.startActivity(new Intent(this.host.activity, BuyCredits.class));
                this.host.activity.finish();
                return;
            default:
                this.host.activity.finish();
                return;
        }
    }
}
