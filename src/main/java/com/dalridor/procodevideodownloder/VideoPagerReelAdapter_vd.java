/*
 * Shows a list of trending video items as a vertical reel in which each holder builds its own
 * ExoPlayer on bind, plays it when its view is attached to the window and releases it when the
 * view is detached. The adapter shares one field, currentViewHolder, which each attach sets;
 * outside callers reach the reel on screen through pauseCurrentVideo and resumeCurrentVideo.
 * Binding only prepares the media. Play starts in onViewAttachedToWindow after the previous holder
 * has been paused. A holder that reattaches without a new bind is rebound first, because detaching
 * set its player to null.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Adapter for a vertical reel of videos where each holder owns at most one ExoPlayer; only the
 * most recently attached holder plays and is tracked for pause and resume.
 */
public class VideoPagerReelAdapter_vd extends RecyclerView.Adapter<VideoPagerReelAdapter_vd.VideoViewHolder> {
    /**
     * Held as passed; bind and attach index into it by adapter position, and getItemCount reads
     * its size on each call.
     */
    private List<TrendingVideoItem> videoItems;
    /**
     * Used only to inflate item layouts; each player is built from the item view's own context.
     */
    private Context context;
    /**
     * Holder attached last, the one on screen; RecyclerView may bind neighbours ahead of time, but
     * attaches them only when they show.
     */
    private VideoViewHolder currentViewHolder;

    public VideoPagerReelAdapter_vd(Context context, List<TrendingVideoItem> videoItems) {
        this.context = context;
        this.videoItems = videoItems;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_reel_video_player, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        TrendingVideoItem item = videoItems.get(position);
        // bind drops any player the recycled holder still has before it builds one for this item.
        holder.bind(item);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder that comes back from the cache without a new bind lost its player on detach.
        if (holder.exoPlayer == null) {
            // Rebinding from the current adapter position builds and prepares a fresh player for
            // the same item.
            holder.bind(videoItems.get(holder.getBindingAdapterPosition()));
        }
        // Pause the previously shown holder so two reels never play sound at once.
        pauseCurrentVideo();
        // Recorded before playing so pause/resume calls act on the reel on screen.
        currentViewHolder = holder;
        holder.resumePlayer();
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // After this the holder's player is null, so if it is still currentViewHolder, pause and
        // resume calls on it do nothing until it is bound again.
        holder.releasePlayer();
    }

    /**
     * Does nothing before the first attach or after the tracked holder has been detached.
     */
    public void pauseCurrentVideo() {
        if (currentViewHolder != null) {
            currentViewHolder.pausePlayer();
        }
    }

    public void resumeCurrentVideo() {
        if (currentViewHolder != null) {
            currentViewHolder.resumePlayer();
        }
    }

    /**
     * exoPlayer is null between a release and the next bind; every control method checks for that.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        StyledPlayerView playerView;
        ProgressBar progressBar;
        SimpleExoPlayer exoPlayer;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.playerView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        /**
         * pausePlayer and releasePlayer always leave exoPlayer null, so the build branch below
         * runs on every bind and each bind creates a new player.
         */
        public void bind(TrendingVideoItem item) {
            pausePlayer();
            releasePlayer();
            if (exoPlayer == null) {
                exoPlayer = new SimpleExoPlayer.Builder(itemView.getContext()).build();
                playerView.setUseController(false);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build();
                // Passing true lets ExoPlayer manage audio focus, so it pauses when another app
                // takes focus.
                exoPlayer.setAudioAttributes(audioAttributes, true);

                Log.d("video_list", item.getVideoUrl());
                // If parsing, setMediaItem or prepare throws, the exception goes to Crashlytics,
                // and the player still gets its repeat mode, listener and view below.
                try {
                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(item.getVideoUrl()));
                    exoPlayer.setMediaItem(mediaItem);
                    exoPlayer.prepare();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // Loops the single media item.
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                exoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        // The spinner follows buffering: it shows on BUFFERING and hides on READY;
                        // IDLE and ENDED are only logged.
                        if (state == Player.STATE_READY) {
                            progressBar.setVisibility(View.GONE);
                            Log.d("ExoPlayer", "Playback is ready and should be playing.");
                        } else if (state == Player.STATE_BUFFERING) {
                            progressBar.setVisibility(View.VISIBLE);
                            Log.d("ExoPlayer", "Playback buffering.");
                        } else if (state == Player.STATE_IDLE) {
                            Log.d("ExoPlayer", "Playback is idle.");
                        } else if (state == Player.STATE_ENDED) {
                            Log.d("ExoPlayer", "Playback has ended.");
                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        Log.e("ExoPlayer", "Player error: " + error.getMessage());
                    }
                });
                // Prepared only: playback starts when the holder is attached.
                playerView.setPlayer(exoPlayer);
                // A tap toggles play and pause on whichever player the field holds at click time.
                playerView.setOnClickListener(v -> {
                    if (exoPlayer.isPlaying()) {
                        exoPlayer.pause();
                    } else {
                        exoPlayer.play();
                    }
                });
            }
        }

        public void pausePlayer() {
            if (exoPlayer != null) {
                Log.d("1234ExoPlayer", "pausePlayer");
                exoPlayer.pause();
            }
        }

        public void resumePlayer() {
            // Skips the call when the player is already playing.
            if (exoPlayer != null && !exoPlayer.isPlaying()) {
                exoPlayer.play();
            }
        }

        public void releasePlayer() {
            if (exoPlayer != null) {
                Log.d("1234relExoPlayer", "releasePlayer");
                // stop comes before release, and the field is nulled so that attach and bind know
                // to build a new player.
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
            }
        }
    }
}
