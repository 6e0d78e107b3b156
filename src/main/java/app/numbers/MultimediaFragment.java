/*
 * Plays one media URL with ExoPlayer inside a fragment. The URL comes from the arguments in
 * onCreate, the views are looked up in onViewCreated, and the player is built in initializePlayer
 * and torn down in releasePlayer. Above API 23 those two calls pair with onStart and onStop; on 23
 * and below they pair with onResume and onPause. The play-when-ready flag, window index and
 * position saved on release are restored on the next build, so playback resumes where it stopped.
 */
package app.numbers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import dalvinex.anonymous.texting.R;

public class MultimediaFragment extends Fragment {
    public boolean playWhenReady;
    public String mediaUrl;
    public ExoPlayer player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public long positionMs;
    public int windowIndex;

    public MultimediaFragment() {
        super();
        this.playWhenReady = true;
        this.windowIndex = 0;
        this.positionMs = 0;
    }

    public final void updateSystemUi() {
        // Does nothing until onViewCreated has set the player view.
        if(this.playerView == null) {
            return;
        }

        // The flag sets differ between landscape and portrait.
        if(Configuration.ORIENTATION_LANDSCAPE == this.getResources().getConfiguration().orientation) {
            this.playerView.setSystemUiVisibility(4871);
        }
        else {
            this.playerView.setSystemUiVisibility(1280);
        }
    }

    public final void initializePlayer() {
        // Returns early when a player already exists, so a second call cannot build another
        // player.
        if(this.player != null) {
            return;
        }

        Context context = this.getContext();
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);
        this.player = playerBuilder.build();
        this.playerView.setPlayer(this.player);
        this.playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        this.player.setPlayWhenReady(this.playWhenReady);
        // Restores the window and position saved by releasePlayer; on the first build both are 0.
        this.player.seekTo(this.windowIndex, this.positionMs);
        Player.Listener playerEventListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if(MultimediaFragment.this.progressBar == null) {
                    return;
                }

                // The progress bar shows only while buffering.
                if(Player.STATE_BUFFERING == playbackState) {
                    MultimediaFragment.this.progressBar.setVisibility(View.VISIBLE);
                }
                else {
                    MultimediaFragment.this.progressBar.setVisibility(View.GONE);
                }
            }
        };
        this.player.addListener(playerEventListener);
        // The media item is set after the listener is added, so buffering during prepare already
        // shows the progress bar.
        this.player.setMediaItem(MediaItem.fromUri(this.mediaUrl));
        this.player.prepare();
    }

    public final void releasePlayer() {
        if(this.player != null) {
            // State is read before release, since the player cannot be asked afterwards. Nulling
            // the field lets initializePlayer build a fresh player.
            this.playWhenReady = this.player.getPlayWhenReady();
            this.positionMs = this.player.getCurrentPosition();
            this.windowIndex = this.player.getCurrentWindowIndex();
            this.player.release();
            this.player = null;
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. A missing key gives an empty string rather than null.
        this.mediaUrl = this.getArguments().getString("mediaUrl", "");
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multimedia, container, false);
    }

    @Override  // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        if(Util.SDK_INT <= 23) {
            this.releasePlayer();
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.updateSystemUi();
        // On API 23 and below the player is built here. Above 23, onStart has already built it, so
        // this call only matters if the player is still null.
        if(Util.SDK_INT <= 23 || this.player == null) {
            this.initializePlayer();
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.updateSystemUi();
    }

    @Override  // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // On API 23 and below, building and releasing are left to onResume and onPause.
        if(Util.SDK_INT <= 23) {
            return;
        }

        this.initializePlayer();
    }

    @Override  // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        if(Util.SDK_INT <= 23) {
            return;
        }

        this.releasePlayer();
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.playerView = view.findViewById(R.id.exo_view);
        this.progressBar = view.findViewById(R.id.progress_bar);
    }
}
