/*
 * Reacts to audio focus changes for a running call service. Losses of every kind are only logged.
 * On a gain, if a call is active and the audio switch has the speakerphone selected, a
 * SharedRunnable built from the service is run.
 */
package callui;

import android.media.AudioManager;
import android.util.Log;

import app.handlers.SharedRunnable;

import com.twilio.audioswitch.AudioDevice;

import dalvinex.anonymous.texting.voip.CallService;

import java.util.Objects;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final CallService service;

    public AudioFocusListener(CallService callService) {
        this.service = callService;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        CallService callService = this.service;
        // Starts true and is cleared unless all three checks pass: an active call, an audio
        // switch, and the speakerphone as the selected device. For example, a gain with the
        // earpiece selected leaves it false, and nothing runs.
        boolean onSpeaker = true;
        // Throws NullPointerException before any branch if the listener was built with no service.
        Objects.requireNonNull(callService);
        // Focus losses are only logged, and the call keeps running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Log.d("CallService", "Audio focus change transient can duck.");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Log.d("CallService", "Audio focus change loss transient.");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Log.d("CallService", "Audio focus change loss.");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Log.d("CallService", "Audio focus change gain.");
            if (callService.activeCall == null || callService.audioSwitch == null || !(callService.audioSwitch.getSelectedAudioDevice() instanceof AudioDevice.Speakerphone)) {
                onSpeaker = false;
            }
            if (onSpeaker) {
                // Calling run() rather than start() executes the runnable on the thread that
                // delivers the focus change, not on the new thread.
                new Thread(new SharedRunnable(callService)).run();
            }
        }
    }
}
