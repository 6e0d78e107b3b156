/*
 * A dialog button listener that dismisses the dialog and then forwards the same dialog and button
 * index to an optional delegate. With a null delegate it only dismisses.
 */
package app.concurrent;

import android.content.DialogInterface;

public class DismissThenDelegateListener implements DialogInterface.OnClickListener {

    public final DialogInterface.OnClickListener delegate;

    public DismissThenDelegateListener(DialogInterface.OnClickListener delegate) {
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
