/*
 * Plays one TrendingVideoItem in a looping ExoPlayer with no on-screen controls. newInstance
 * stores the item in the arguments bundle, onCreate reads it back, and onCreateView builds the
 * player and prepares the item's URL. The player then follows the fragment lifecycle: it plays on
 * resume, pauses on pause, and is released when the view is destroyed. A tap on the player view
 * toggles play and pause, and a progress bar tracks buffering.
 */
package com.dalridor.procodevideodownloder;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class VideoFragment_vd extends Fragment {
    private static final String ARG_VIDEO_ITEM = "videoItem";
    private ExoPlayer exoPlayer;
    private StyledPlayerView playerView;
    private ProgressBar progressBar;
    private TrendingVideoItem videoItem; // Store the video item

    /**
     * Use this factory instead of the constructor so the item is kept in the arguments bundle when
     * the fragment is re-created.
     */
    public static VideoFragment_vd newInstance(TrendingVideoItem videoItem) {
        VideoFragment_vd fragment = new VideoFragment_vd();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIDEO_ITEM, videoItem); // Pass the video item
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPlayer reads videoItem's URL, so the fragment needs its arguments set, as
        // newInstance does.
        if (getArguments() != null) {
            // Retrieve the video item from the arguments
            videoItem = getArguments().getParcelable(ARG_VIDEO_ITEM);
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        playerView = view.findViewById(R.id.playerView);
        progressBar = view.findViewById(R.id.progressBar);
        setupPlayer();
        return view;
    }

    @SuppressLint({"UnsafeOptInUsageError", "ClickableViewAccessibility"})
    private void setupPlayer() {
        // The null check stops a second call from building another player. onDestroyView resets
        // exoPlayer to null, so a re-created view gets a fresh player.
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(getContext()).build();
            playerView.setPlayer(exoPlayer);
            // The true flag lets the player handle audio focus for media playback.
            exoPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true);
            // Loops the single item endlessly.
            exoPlayer.setRepeatMode(ExoPlayer.REPEAT_MODE_ALL);
            playerView.setUseController(false);
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(@Player.State int playbackState) {
                    // The progress bar shows only while buffering and hides once the player is
                    // ready. Idle and ended states are only logged.
                    if (playbackState == Player.STATE_READY) {
                        // Hide progress bar
                        progressBar.setVisibility(View.GONE);
                        Log.d("ExoPlayer", "Playback is ready and should be playing.");
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        // Show progress bar
                        progressBar.setVisibility(View.VISIBLE);
                        Log.d("ExoPlayer", "Playback buffering.");
                    } else if (playbackState == Player.STATE_IDLE) {
                        Log.d("ExoPlayer", "Playback is idle.");
                    } else if (playbackState == Player.STATE_ENDED) {
                        Log.d("ExoPlayer", "Playback has ended.");
                    }
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    Log.e("ExoPlayer", "Player error: " + error.getMessage());
                }
            });

            // Set media item
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoItem.getVideoUrl()));
            // prepare starts loading without playing. Playback begins when onResume calls play.
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();

            // Make the video clickable for play/pause functionality
            playerView.setOnClickListener(v -> {
                // The toggle keys on isPlaying, so a tap while buffering calls play again rather
                // than pausing.
                if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                } else {
                    exoPlayer.play();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayer != null) {
            exoPlayer.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (exoPlayer != null) {
            // release frees the player's resources. Nulling the field makes onResume and onPause
            // skip the released player and lets setupPlayer build a new one for the next view.
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
