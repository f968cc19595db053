package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    private final Activity context;
    private List<Video> videoList;

    public VideoListAdapter(Activity context, List<Video> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
