package callui;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.fragments.KeypadFragment;
import dalvinex.anonymous.texting.voip.CallFragment;
import dalvinex.anonymous.texting.voip.CallState;

import java.util.Objects;

/**
 * Applies call-state updates from the view model to the call screen's status text. It is also the
 * keypad's listener, through which key presses reach the call as digits. The int constructor
 * argument is ignored.
 */
public final class CallStateObserver implements KeypadFragment.KeypadListener, Observer {
    public final CallFragment fragment;

    public CallStateObserver(CallFragment callFragment, int i) {
        this.fragment = callFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        CallState newState = (CallState) obj;
        CallFragment callFragment = this.fragment;
        Objects.requireNonNull(callFragment);
        // Null updates are ignored.
        if (newState != null) {
            Log.d(CallFragment.TAG, "State changed: " + newState);
            // A repeated identical state is skipped so the text is not reset.
            if (callFragment.callState == newState) {
                Log.d(CallFragment.TAG, "Current state is the same as new one. Skipping...");
                return;
            }
            callFragment.callState = newState;
            switch (newState) {
                case CONNECTING:
                    callFragment.timerText.setText(R.string.call_state_calling);
                    return;
                case RINGING:
                    callFragment.timerText.setText(R.string.call_state_ringing);
                    return;
                case DISCONNECTED:
                    callFragment.timerText.setText(R.string.call_state_ended);
                    return;
                // States without a case leave the text unchanged.
                default:
                    return;
                case IDLE:
                    // Returning to IDLE refreshes the contact info instead of showing a status
                    // string.
                    callFragment.updateContactInfo();
                    return;
                case CONNECTED:
                    // Once connected, the status line shows the call time, or empty text when
                    // none is set.
                    callFragment.timerText.setText(!TextUtils.isEmpty(callFragment.viewModel.callTime) ? callFragment.viewModel.callTime : "");
                    return;
                case RECONNECTING:
                    callFragment.timerText.setText(R.string.call_state_reconnecting);
                    return;
            }
        }
    }
}
