/*
 * The screen starts with an empty adapter and loads every external video, sorted by name, in the
 * background. It keeps the full result in allVideos. Each edit of the search box, and the end of
 * the load, runs filter, which builds a fresh match list and hands it to the adapter. Typing
 * before the load ends filters an empty list, so the current text is applied again once the videos
 * arrive.
 */
package com.dalridor.procodevideodownloder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the videos whose name contains the typed text, ignoring case; an empty text lists them all.
 */
public class SearchActivity extends AppCompatActivity {
    private VideoListAdapter videoListAdapter;
    private List<Video> allVideos = new ArrayList<>();
    private EditText editTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        editTextSearch = findViewById(R.id.editTextSearch);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No delete listener is set, so rows on this screen show no menu.
        videoListAdapter = new VideoListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(videoListAdapter);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, clearing the box included, and a cleared box matches
                // every name.
                filter(s.toString());
            }
        });
        new FetchAllVideosTask().execute();
    }

    private void filter(String text) {
        // Both sides are lowercased with Locale.ROOT so matching does not depend on the device
        // language; "Cat" finds "my_cat.mp4".
        String query = text.toLowerCase(Locale.ROOT);
        List<Video> matches = new ArrayList<>();
        for (Video video : allVideos) {
            if (video.getName().toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(video);
            }
        }
        // A new list replaces the old one, so the full notifyDataSetChanged below is needed.
        videoListAdapter.setVideoList(matches);
        videoListAdapter.notifyDataSetChanged();
    }

    public class FetchAllVideosTask extends AsyncTask<Void, Void, List<Video>> {

        @Override
        protected List<Video> doInBackground(Void... voids) {
            return VideoListFragment.fetchVideos(SearchActivity.this, null, null, MediaStore.Video.Media.DISPLAY_NAME + " ASC");
        }

        @Override
        protected void onPostExecute(List<Video> videos) {
            super.onPostExecute(videos);
            allVideos = videos;
            // Applies whatever was typed while the query ran.
            filter(editTextSearch.getText().toString());
        }
    }
}
