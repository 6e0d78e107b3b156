/*
 * Click handler for the call screen's controls, where the mode given at construction picks the
 * action. Mode 0 ends the call, and any other mode toggles the keypad of the host fragment.
 */
package callui;

import android.view.View;

import dalvinex.anonymous.texting.fragments.KeypadFragment;
import dalvinex.anonymous.texting.voip.CallFragment;

public final class CallControlClickListener implements View.OnClickListener {
    public final int mode;
    public final CallFragment host;

    public CallControlClickListener(CallFragment callFragment, int mode) {
        this.mode = mode;
        this.host = callFragment;
    }

    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                KeypadFragment keypadFragment = this.host.keypadFragment;
                // The keypad is hidden first so it is not left open after hang-up. A missing
                // keypad fragment is skipped, and the call still ends.
                if (keypadFragment != null && keypadFragment.keypadVisible) {
                    keypadFragment.hideKeypadIfVisible();
                }
                this.host.callback.endCall();
                return;
            default:
                // With no keypad fragment, the click does nothing.
                if (this.host.keypadFragment != null) {
                    this.host.keypadFragment.toggleKeypadAnimation();
                    return;
                }
                return;
        }
    }
}
