/*
 * Click handler for the incoming-call buttons. Mode 0 rejects and any other mode accepts, each
 * through the fragment's callback.
 */
package callui;

import android.view.View;

public final class IncomingCallClickListener implements View.OnClickListener {
    public final IncomingCallFragment fragment;
    public final int mode;

    public IncomingCallClickListener(IncomingCallFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Both buttons are disabled before the callback, so a second tap on either button
                // can't send a second answer.
                fragment.rejectButton.setEnabled(false);
                fragment.acceptButton.setEnabled(false);
                fragment.callback.onReject();
                return;
            default:
                fragment.rejectButton.setEnabled(false);
                fragment.acceptButton.setEnabled(false);
                fragment.callback.onAccept();
                return;
        }
    }
}
