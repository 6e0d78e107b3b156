/*
 * Shows a dialog for one audio recording, given by the mediaUrl and title arguments, whose play,
 * stop and loading views mirror a PlayerFragment shared through the parent fragment manager.
 * onCreate reads the arguments and finds the player. onCreateDialog then binds the views,
 * registers stateListener and syncs the views once with the player's current state. Later updates
 * arrive through stateListener, and onDismiss unregisters it and pauses this recording.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dalvinex.anonymous.texting.R
import dalvinex.anonymous.texting.fragments.PlayerFragment
import dalvinex.anonymous.texting.fragments.PlayerFragment.PlayerState
import dalvinex.anonymous.texting.fragments.PlayerFragment.PlayerStateListener
import app.ui.ClickListener
import android.util.Log
import app.numbers.ClickDispatcher
import app.numbers.MediaStateListener

class AudioPlayerDialog : DialogFragment()
{
	companion object
	{
		const val DEFAULT_FLAGS = 0
	}

	lateinit var mediaUrl:String
	lateinit var title:String
	lateinit var audioMessageContainer: View
	lateinit var btnPlayAudio: View
	lateinit var btnStopAudio: View
	lateinit var loadingAudioProgress: ProgressBar

	/**
	 * Null when no fragment carries PlayerFragment.TAG; every use is null-safe, so the dialog then
	 * skips registration, the first sync and the pause.
	 */
	var audioFragment:PlayerFragment? = null

	/**
	 * One instance for the dialog's life, so the object added in onCreateDialog is the same one
	 * removed in onDismiss.
	 */
	val stateListener: PlayerStateListener = MediaStateListener(this)

	override fun onCreate(savedInstanceState:Bundle?)
	{
		super.onCreate(savedInstanceState)

		val args = requireArguments()

		// A missing mediaUrl or title argument throws here through !!.
		mediaUrl = args.getString("mediaUrl") !!
		title = args.getString("title") !!
		audioFragment = parentFragmentManager.findFragmentByTag(PlayerFragment.TAG) as PlayerFragment?
	}

	override fun onCreateDialog(savedInstanceState:Bundle?):Dialog
	{
		val view = LayoutInflater.from(context).inflate(R.layout.dialog_call_record, null, false)
		val titleView = LayoutInflater.from(context).inflate(R.layout.dialog_title_centered, null, false)
		audioMessageContainer = view.findViewById<View>(R.id.audio_message_view)!!
		btnPlayAudio = view.findViewById<View>(R.id.btn_play_audio)!!
		btnStopAudio = view.findViewById<View>(R.id.btn_stop_audio)!!
		loadingAudioProgress = view.findViewById<ProgressBar>(R.id.progress_loading_audio)!!

		audioMessageContainer.setOnClickListener(ClickListener(this))

		val titleText = titleView.findViewById<TextView>(R.id.dialog_title_text)!!
		titleText.text = title

		audioFragment?.addListener(stateListener)

		val builder = AlertDialog.Builder(requireContext())
			.setCustomTitle(titleView)
			.setView(view)
			.setPositiveButton(R.string.ok, null)
			.setNeutralButton("Download", ClickDispatcher(this))

		// Must follow the lateinit view assignments above, since reading them earlier throws; it
		// catches the views up with a playback already running when the dialog opened.
		audioFragment?.apply {
			updatePlaybackState(currentMediaId, state)
		}

		return builder.create()
	}

	override fun onDismiss(dialog:DialogInterface)
	{
		super.onDismiss(dialog)
		audioFragment?.listeners?.remove(stateListener)
		audioFragment?.pause(mediaUrl)
	}

	/**
	 * Exactly one of the play button, stop button or loading bar ends up visible. Stop and loading
	 * show only when the player's current media id equals mediaUrl; otherwise play shows.
	 */
	fun updatePlaybackState(currentMediaId:String?, playerState:PlayerState?)
	{
		audioMessageContainer.visibility = View.VISIBLE
		loadingAudioProgress.visibility = View.GONE

		btnPlayAudio.visibility = View.GONE
		btnStopAudio.visibility = View.GONE

		Log.d("AudioPlayerDialog", "mediaUrl is $currentMediaId and state is $playerState")
		// A null currentMediaId never equals the non-null mediaUrl, so it shows play; with a
		// matching id, LOADING shows only the progress bar, while a null or any other state shows
		// play.
		if (currentMediaId == mediaUrl)
		{
			when (playerState)
			{
				PlayerState.PLAYING -> btnStopAudio.visibility = View.VISIBLE
				PlayerState.LOADING -> loadingAudioProgress.visibility = View.VISIBLE
				else -> btnPlayAudio.visibility = View.VISIBLE
			}
		}
		else
		{
			btnPlayAudio.visibility = View.VISIBLE
		}
	}
}
