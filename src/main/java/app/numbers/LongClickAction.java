/*
 * Long-press handler shared by two screens and chosen by the constructor used. Action 0 clears the
 * keypad's entered number and refreshes its display. Action 1 starts voice recording in the
 * message input, first checking the RECORD_AUDIO permission and either showing a rationale dialog
 * or requesting it with code 2 when it is missing. Once the permission is granted, it sets up a
 * MediaRecorder writing AAC in MPEG-4 to record.mp4 in the external cache directory, starts it,
 * posts the fragment's timer and shows the animated recording panel. Every path returns true, so
 * the long press is always consumed.
 */
package app.numbers;

import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ErrorReporter;

import androidx.core.content.ContextCompat;

import dalvinex.anonymous.texting.R;

import dalvinex.anonymous.texting.fragments.KeypadFragment;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;

import java.io.File;

public final class LongClickAction implements View.OnLongClickListener {

	/**
	 * Either 0 for the keypad or 1 for message input, as set by the two constructors.
	 */
	public final int action;

	/**
	 * Cast on each click to the fragment type that matches the action.
	 */
	public final Object fragment;

	@Override
	public final boolean onLongClick(View view) {
		switch (this.action) {
			case 0:
				final KeypadFragment keypad = ((KeypadFragment) fragment);
				// A fresh builder replaces the old one, so refreshNumberDisplay then shows an
				// empty number.
				keypad.enteredNumber = new StringBuilder();
				keypad.refreshNumberDisplay();
				return true;
			default:
				final MessageInputFragment fragment = ((MessageInputFragment) this.fragment);
				// Any result other than PERMISSION_GRANTED means permission is still needed.
				if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
					// The rationale is shown only when the framework reports that the user
					// declined before without opting out of further prompts; otherwise the
					// permission is requested directly.
					boolean shouldDisplay = false;
					if (fragment != null)
						shouldDisplay = fragment.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO");
					if (shouldDisplay)
						try {
							final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
							builder.setCancelable(false);
							builder.setMessage(R.string.record_audio_rationale_message);
							builder.setPositiveButton(android.R.string.ok, new ClickDispatcher(fragment));
							builder.show();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					else
						fragment.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 2);
				} else {
					// A new recorder is created for each long press; if setup fails below, it is
					// released and cleared and isRecording stays unchanged.
					fragment.mediaRecorder = new MediaRecorder();
					// Source, output format and encoder are set in the order MediaRecorder's state
					// machine requires, before the output file and prepare.
					fragment.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					fragment.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					fragment.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					// The file name is fixed, so each recording overwrites the previous one.
					fragment.mediaRecorder.setOutputFile(new File(fragment.getContext().getExternalCacheDir(), "record.mp4").getAbsolutePath());
					try {
						fragment.mediaRecorder.prepare();
						fragment.mediaRecorder.start();
					} catch (Throwable e) {
						Log.e(MessageInputFragment.TAG, "MediaRecorder.prepare() failed");
						ErrorReporter.report("Issue with starting media recorder.", e);
						fragment.mediaRecorder.release();
						fragment.mediaRecorder = null;
						return true;
					}
					// The start time is set before the timer runnable is posted with zero delay,
					// so the runnable's first run can already read it.
					fragment.recordStartTime = System.currentTimeMillis();
					fragment.handler.postDelayed(fragment.recordTimerRunnable, 0L);
					// isRecording becomes true only after the recorder has started successfully.
					fragment.isRecording = true;
					Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.fade);
					fragment.recordingCircle.startAnimation(animation);
					fragment.recordInfoPanel.setVisibility(View.VISIBLE);
					// Width scales from 0 to 1 while height stays fixed, with the pivot at the
					// right edge (x = 1 relative) and the vertical center, so the panel grows
					// leftward over 250 ms.
					ScaleAnimation panelAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
					panelAnimation.setDuration(250);
					panelAnimation.setRepeatCount(0);
					fragment.recordInfoPanel.startAnimation(panelAnimation);
				}

				return true;
		}
	}

	public LongClickAction(KeypadFragment fragment) {
		this.action = 0;
		this.fragment = fragment;
	}

	public LongClickAction(MessageInputFragment fragment) {
		this.action = 1;
		this.fragment = fragment;
	}
}
