/*
 * Checked-change handler for the call screen's toggles. Mode 0 drives mute, and any other mode
 * drives the speaker.
 */
package callui;

import android.widget.CompoundButton;

import dalvinex.anonymous.texting.voip.CallFragment;

public final class CallToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final CallFragment host;

    public CallToggleListener(CallFragment callFragment, int mode) {
        this.mode = mode;
        this.host = callFragment;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // The fragment's own flag is updated together with the callback, so the fragment's
                // copy stays in step with the button.
                this.host.muted = isChecked;
                this.host.callback.setMuted(isChecked);
                return;
            default:
                this.host.onSpeaker = isChecked;
                this.host.callback.setSpeaker(isChecked);
                return;
        }
    }
}
