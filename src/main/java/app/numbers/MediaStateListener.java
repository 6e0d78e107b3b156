/*
 * Forwards audio player state changes to one of three targets, chosen by the constructor used: the
 * conversation fragment's message adapter, the play controls of the message input fragment, or an
 * audio player dialog. The kind field records which constructor ran and decides how target is
 * cast, so the two must always be set together.
 */
package app.numbers;

import android.view.View;

import app.dialogs.AudioPlayerDialog;
import dalvinex.anonymous.texting.fragments.ConversationFragment;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;
import dalvinex.anonymous.texting.fragments.PlayerFragment;

import java.util.Objects;

public final class MediaStateListener implements PlayerFragment.PlayerStateListener {
    public final Object target;
    /**
     * 0 for a conversation fragment, 1 for a message input fragment, 2 for a dialog.
     */
    public final int kind;

    public MediaStateListener( ConversationFragment fragment) {
        kind = 0;
        this.target = fragment;
    }
    public MediaStateListener( MessageInputFragment fragment) {
        kind = 1;
        this.target = fragment;
    }
    public MediaStateListener( AudioPlayerDialog dialog) {
        kind = 2;
        this.target = dialog;
    }

    @Override
    public final void onPlayerStateChanged(String soundId, PlayerFragment.PlayerState playerState) {
        switch(kind) {
            case 0:
                ConversationFragment fragment = (ConversationFragment) target;
                // Without an adapter the event is dropped; with one, the sound id and state are
                // stored and every row is redrawn, so each message row can check whether it is the
                // one playing.
                if (fragment.messagesAdapter != null) {
                    fragment.messagesAdapter.playingMessage = soundId;
                    fragment.messagesAdapter.playbackState = playerState;
                    fragment.messagesAdapter.notifyDataSetChanged();
                }
                return;
            case 1:
                MessageInputFragment messageInputFragment = (MessageInputFragment) target;
                // Events are ignored until an audio URI is set; events for any other sound reset
                // the controls to the idle play state, so only the attached recording can show
                // loading or stop.
                if (messageInputFragment.audioUri != null) {
                    if (Objects.equals(soundId, messageInputFragment.audioUri.toString())) {
                        // LOADING shows only the spinner, PLAYING only the stop button, and every
                        // other state only the play button.
                        switch (playerState) {
                            case LOADING:
                                messageInputFragment.audioLoadingProgress.setVisibility(View.VISIBLE);
                                messageInputFragment.playAudioButton.setVisibility(View.GONE);
                                messageInputFragment.stopAudioButton.setVisibility(View.GONE);
                                return;
                            case PLAYING:
                                messageInputFragment.playAudioButton.setVisibility(View.GONE);
                                messageInputFragment.stopAudioButton.setVisibility(View.VISIBLE);
                                messageInputFragment.audioLoadingProgress.setVisibility(View.GONE);
                                return;
                            default:
                                messageInputFragment.playAudioButton.setVisibility(View.VISIBLE);
                                messageInputFragment.stopAudioButton.setVisibility(View.GONE);
                                messageInputFragment.audioLoadingProgress.setVisibility(View.GONE);
                                return;
                        }
                    } else {
                        messageInputFragment.playAudioButton.setVisibility(View.VISIBLE);
                        messageInputFragment.stopAudioButton.setVisibility(View.GONE);
                        messageInputFragment.audioLoadingProgress.setVisibility(View.GONE);
                    }
                }
                return;
            default:
                AudioPlayerDialog audioPlayerDialog = (AudioPlayerDialog) target;
                // The dialog receives every event unfiltered and handles the sound id itself.
                audioPlayerDialog.updatePlaybackState(soundId, playerState);
                return;
        }
    }
}
