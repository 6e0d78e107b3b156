package app.dialogs;

import android.content.DialogInterface;

/**
 * Buttons of the recording consent dialog: kind 0 accepts, any other kind declines. The result
 * goes to the dialog's consent listener, if one is set.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConsentDialog dialog;
    public final int kind;

    public ConfirmClickListener(ConsentDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // With no listener set, the click only closes the dialog.
        if (dialog.consentListener != null) {
            // which is ignored; the kind fixed at construction decides the result.
            dialog.consentListener.onConsentResult(kind == 0);
        }
    }
}
