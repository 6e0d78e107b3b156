package dalvinex.anonymous.texting.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fragment that owns an ExoPlayer instance and reports playback state changes to its listeners. */
public class PlayerFragment extends Fragment {

    public static final String TAG = PlayerFragment.class.getSimpleName();

    /**
     * Starts as NOT_PLAYING and is overwritten only through updateState, so listeners always see
     * the same value this field holds.
     */
    public PlayerState state;
    public ExoPlayer player;
    public List<PlayerStateListener> listeners;

    public interface PlayerStateListener {
        void onPlayerStateChanged(String soundId, PlayerState state);
    }

    public enum PlayerState {
        PLAYING,
        LOADING,
        NOT_PLAYING
    }

    public PlayerFragment() {
        state = PlayerState.NOT_PLAYING;
    }

    public void addListener(PlayerStateListener listener) {
        // Guards calls made before onCreate; onCreate keeps a list made here, so a listener added
        // earlier stays.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    /**
     * Returns an empty string rather than null when there is no player or no current item, so
     * listeners always receive a non-null id.
     */
    public String getCurrentMediaId() {
        if (player == null || player.getCurrentMediaItem() == null) {
            return "";
        }
        return player.getCurrentMediaItem().mediaId;
    }

    /**
     * Builds the player once and reuses it until onStop releases it; play calls this too, so
     * playback works even if onStart has not run.
     */
    public final void initPlayer() {
        if (player == null) {
            Context context = getContext();

            player = new ExoPlayer.Builder(context).build();
            player.setPlayWhenReady(true);

            Player.Listener stateListener =
                    new Player.Listener() {
                        @Override
                        public void onIsPlayingChanged(boolean isPlaying) {
                            updateState(isPlaying ? PlayerState.PLAYING : PlayerState.NOT_PLAYING);
                        }

                        @Override
                        public void onIsLoadingChanged(boolean buffering) {
                            // Only the start of loading is reported; when loading ends, the next
                            // onIsPlayingChanged call sets PLAYING or NOT_PLAYING.
                            if (buffering) {
                                updateState(PlayerState.LOADING);
                            }
                        }

                        @Override
                        public void onPlayerError(PlaybackException error) {
                            // State is reported before the player is stopped and cleared, so listeners still receive the
                            // failed item's id from getCurrentMediaId.
                            updateState(PlayerState.NOT_PLAYING);
                            player.stop();
                            player.clearMediaItems();
                        }
                    };

            player.addListener(stateListener);
        }
    }

    public void play(String url) {

        if (url == null) {
            return;
        }

        initPlayer();

        // Ids are compared ignoring case, so a url differing only in case counts as the current
        // item and toggles it instead of loading it again.
        if (player.getCurrentMediaItem() != null && url.equalsIgnoreCase(player.getCurrentMediaItem().mediaId)) {
            if (player.isPlaying()) {
                // Playing the current item again acts as a toggle and stops it; clearing the item
                // too means the next play loads it afresh.
                player.stop();
                player.clearMediaItems();
            } else {
                // Playback has ended: restart from the beginning
                if (Player.STATE_ENDED == player.getPlaybackState()) {
                    player.seekTo(0);
                }
                player.setPlayWhenReady(true);
            }
        } else {
            // Any other url replaces the current item and starts at position 0; playWhenReady
            // was set in initPlayer, so prepare starts playback.
            player.stop();
            MediaItem mediaItem = new MediaItem.Builder().setUri(url).setMediaId(url).build();
            player.setMediaItems(Collections.singletonList(mediaItem), 0, 0);
            player.prepare();
        }
    }

    /**
     * Unlike play, this does not call initPlayer and reads player directly, so it expects a player
     * to exist.
     */
    public void pause(String url) {

        if (url == null) {
            return;
        }

        if (player.getCurrentMediaItem() != null && url.equalsIgnoreCase(player.getCurrentMediaItem().mediaId)) {
            if (player.isPlaying()) {
                player.stop();
                player.clearMediaItems();
            }
        }
    }

    /**
     * Stores the new state and informs the registered listeners.
     *
     * @param newstate the new player state
     */
    public final void updateState(PlayerState newstate) {
        state = newstate;
        if (listeners != null && !listeners.isEmpty()) {
            // The id is read once per change, so every listener gets the same id even if one of
            // them changes the player.
            String soundId = getCurrentMediaId();
            for (PlayerStateListener listener : listeners) {
                listener.onPlayerStateChanged(soundId, state);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (player != null) {
            // Listeners are told playback stopped before release, while the current item's id can
            // still be read; player is then nulled so initPlayer builds a new one.
            updateState(PlayerState.NOT_PLAYING);
            player.release();
            player = null;
        }
    }
}
