package app.concurrent;

import android.content.DialogInterface;

/**
 * Dismisses before forwarding the dialog and button index; with a null delegate it only dismisses.
 */
public class DismissThenForwardListener implements DialogInterface.OnClickListener {

    public final DialogInterface.OnClickListener delegate;

    public DismissThenForwardListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }
}
