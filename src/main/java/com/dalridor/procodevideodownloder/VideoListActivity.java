/*
 * Reads the folder name from the intent and shows it as the title. It then queries the media store
 * in the background for videos whose bucket display name equals that name, newest added first. The
 * adapter starts empty, and its list is replaced by the result when the task finishes.
 */
package com.dalridor.procodevideodownloder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of the folder named in the "folderName" extra, newest first.
 */
public class VideoListActivity extends AppCompatActivity {
    private VideoListAdapter videoListAdapter;
    private String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        folderName = getIntent().getStringExtra("folderName");
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(folderName);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No delete listener is set, so rows here offer no menu.
        videoListAdapter = new VideoListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(videoListAdapter);
        new FetchFolderVideosTask().execute();
    }

    public class FetchFolderVideosTask extends AsyncTask<Void, Void, List<Video>> {

        @Override
        protected List<Video> doInBackground(Void... voids) {
            // The folder name is bound to the ? placeholder as a selection argument, so characters
            // in it are not read as SQL.
            return VideoListFragment.fetchVideos(VideoListActivity.this, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
                    new String[]{folderName}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        @Override
        protected void onPostExecute(List<Video> videos) {
            super.onPostExecute(videos);
            // setVideoList replaces the list without notifying, so the whole data set is redrawn
            // here.
            videoListAdapter.setVideoList(videos);
            videoListAdapter.notifyDataSetChanged();
        }
    }
}
