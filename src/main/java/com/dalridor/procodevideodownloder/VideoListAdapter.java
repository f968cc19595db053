/*
 * Holds a replaceable list of Video objects and binds each one to a video_item row whose five
 * views the holder caches. A row tap goes through the shared AdsManagerCnt, and starting exoPlayer
 * waits inside its callback, so playback opens after any interstitial. The delete menu only
 * reports the chosen video and its current position to the listener; removing the row is the
 * listener's job.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists videos with their name, size, duration and date; tapping one plays it in exoPlayer after
 * the interstitial ad callback. Rows offer a Delete menu only when a delete listener is set.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    private final Activity context;
    private List<Video> videoList;
    private OnDeleteClickListener onDeleteClickListener;
    /**
     * The shared singleton, so this adapter and the screens use the same interstitial.
     */
    AdsManagerCnt adControllerVD;

    public VideoListAdapter(Activity context, List<Video> videoList) {
        this.context = context;
        this.videoList = videoList;
        adControllerVD = AdsManagerCnt.getInstance();
    }

    /**
     * Does not notify; callers must call a notify method afterwards, and the list must not be null
     * since getItemCount reads its size.
     */
    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Video video = videoList.get(position);
        holder.videoName.setText(video.getName());
        holder.videoSize.setText(video.getSizeFormatted());
        holder.videoDuration.setText(video.getDurationFormatted());
        holder.date.setText(video.getDateAddedFormatted());
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, exoPlayer.class);
            // The video's URI string travels under "videoUri".
            intent.putExtra("videoUri", video.getUri());
            adControllerVD.showInterAdCallBack(context, () -> context.startActivity(intent));
        });
        // Read on every bind, so a listener set after rows are drawn only shows the menu as rows
        // rebind.
        holder.menuMore.setVisibility(onDeleteClickListener == null ? View.GONE : View.VISIBLE);
        holder.menuMore.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.getMenu().add("Delete");
            popupMenu.setOnMenuItemClickListener(item -> {
                // The position is read at click time, not bind time, so it reflects rows removed
                // since the row was bound.
                onDeleteClickListener.onDeleteClick(video, holder.getAdapterPosition());
                return true;
            });
            popupMenu.show();
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which setVideoList may have replaced.
        return videoList.size();
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(Video video, int position);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView videoName, videoSize, videoDuration, date;
        ImageView menuMore;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoName = itemView.findViewById(R.id.video_name);
            videoSize = itemView.findViewById(R.id.video_size);
            videoDuration = itemView.findViewById(R.id.video_duration);
            date = itemView.findViewById(R.id.date);
            menuMore = itemView.findViewById(R.id.video_menu_more);
        }
    }
}
