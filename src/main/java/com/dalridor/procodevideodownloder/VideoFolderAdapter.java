/*
 * Shows video folders in a RecyclerView, one row per folder with its name and a pluralised video
 * count. Tapping a row opens VideoListActivity with the folder name as an extra. That launch goes
 * through the ad manager's interstitial callback, so it waits for the callback to run. setFolders
 * swaps the whole list and redraws every row.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.VideoFolderViewHolder> {
    private List<VideoFolder> folderList;
    private Activity context;
    /**
     * A shared ad manager instance, fetched once when the adapter is built.
     */
    AdsManagerCnt adControllerVD;


    public VideoFolderAdapter(Activity context, List<VideoFolder> folderList) {
        this.context = context;
        this.folderList = folderList;
        adControllerVD = AdsManagerCnt.getInstance();
    }

    @NonNull
    @Override
    public VideoFolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_folder_item, parent, false);
        return new VideoFolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoFolderViewHolder holder, int position) {
        VideoFolder folder = folderList.get(position);
        holder.folderName.setText(folder.getName());
        // The count is passed twice: once to choose the plural form and once as the format
        // argument. For example, 1 picks the singular string and 5 the plural one.
        holder.videoCount.setText(context.getResources().getQuantityString(R.plurals.number_of_videos, folder.getVideoCount(), folder.getVideoCount()));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, VideoListActivity.class);
            intent.putExtra("folderName", folder.getName());
            Log.d("VideoFolderAdapter", "Folder name: " + folder.getName());
            // The activity starts only when the ad manager invokes this callback. If the callback
            // is not run, tapping the row does not navigate.
            adControllerVD.showInterAdCallBack(context, () -> context.startActivity(intent));
        });
    }

    /**
     * Replaces the backing list reference rather than copying it, so changes later made to the
     * passed list appear on the next rebind.
     */
    public void setFolders(List<VideoFolder> folders) {
        this.folderList = folders;
        // Notify the adapter that the data has changed
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    public static class VideoFolderViewHolder extends RecyclerView.ViewHolder {
        ImageView folderIcon;
        TextView folderName, videoCount;

        public VideoFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            folderIcon = itemView.findViewById(R.id.folderIcon);
            folderName = itemView.findViewById(R.id.folderName);
            videoCount = itemView.findViewById(R.id.videoCount);

        }
    }
}
