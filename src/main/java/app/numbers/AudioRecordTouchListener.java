/*
 * Stops an audio recording when the user lifts a finger from the record control of a
 * MessageInputFragment, whose public fields it reads and changes directly. With no recording
 * running it only shows a hint. Otherwise it marks the input as holding audio, points audioUri at
 * record.mp4 in the external cache, stops and releases the recorder, and tears down the timer and
 * the recording animations.
 */
package app.numbers;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import dalvinex.anonymous.texting.fragments.MessageInputFragment;

import java.io.File;

public final class AudioRecordTouchListener implements View.OnTouchListener {
    public final MessageInputFragment fragment;

    public AudioRecordTouchListener(MessageInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP acts; other touch actions are ignored here.
        if (MotionEvent.ACTION_UP == motionEvent.getAction() && fragment.getContext() != null) {
            if (!fragment.isRecording) {
                Toast.makeText(fragment.getContext(), "Hold to record audio", Toast.LENGTH_SHORT).show();
            } else {
                // The state is set to AUDIO before stopping, so the catch below can fall back to
                // INIT when the stop fails.
                fragment.setInputState(MessageInputFragment.InputState.AUDIO);
                Context context = fragment.getContext();
                File recordFile = new File(context.getExternalCacheDir(), "record.mp4");
                fragment.audioUri = Uri.fromFile(recordFile);
                // Cleared before the recorder is touched, so a later lift shows the hint instead
                // of stopping again.
                fragment.isRecording = false;
                MediaRecorder recorder = fragment.mediaRecorder;
                if (recorder != null) {
                    try {
                        // stop() can throw if the recorder never captured data; the recorder is
                        // released and dropped either way.
                        recorder.stop();
                        fragment.mediaRecorder.release();
                    } catch (Throwable e) {
                        androidx.appcompat.widget.ErrorReporter.report("Issue with stopping media recorder", e);
                        recorder.release();
                        // Nothing usable was recorded, so no recording is offered for sending.
                        fragment.setInputState(MessageInputFragment.InputState.INIT);
                    }

                    // Dropping the reference after release keeps a later lift from reusing a
                    // released recorder.
                    fragment.mediaRecorder = null;
                }

                fragment.handler.removeCallbacks(fragment.recordTimerRunnable);
                fragment.recordInfoPanel.clearAnimation();
                fragment.recordInfoPanel.setVisibility(View.GONE);
                // The animation is read before clearAnimation, which drops the view's reference to
                // it; cancel and reset then return it to its start for the next recording.
                Animation animation = fragment.recordingCircle.getAnimation();
                fragment.recordingCircle.clearAnimation();
                if (animation != null) {
                    animation.cancel();
                    animation.reset();
                }
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // click and long-click detection, still runs.
        return false;
    }
}
