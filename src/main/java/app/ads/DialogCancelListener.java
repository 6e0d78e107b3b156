/*
 * Forwards a dialog cancel event to one of two targets chosen by the constructor: a DebugMenu's
 * close hook or an optional cancel callback.
 */
package app.ads;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    // 0: context is a DebugMenu, otherwise a CancelCallback
    public final int kind;
    public final Object context;

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((DebugMenu) this.context).onDialogClosed();
                return;
            default:
                adclient.CancelCallback callback = (adclient.CancelCallback) this.context;
                // A null callback makes the cancel a no-op.
                if (callback != null)
                    callback.onCanceled();
                return;
        }
    }

    public DialogCancelListener(adclient.CancelCallback callback) {
        this.kind = 1;
        this.context = callback;
    }

    /**
     * Unlike the callback path, the menu is not null-checked in onCancel.
     */
    public DialogCancelListener(DebugMenu menu) {
        this.kind = 0;
        this.context = menu;
    }
}
