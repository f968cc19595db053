/*
 * Builds the list of video folders from the device's MediaStore and shows it in a RecyclerView.
 * onCreateView binds an empty adapter, shows the progress bar and starts FetchVideoFoldersTask.
 * The task queries every video off the main thread, groups rows by bucket name, and returns the
 * folders to onPostExecute. There the progress bar is hidden, and either the empty view is shown
 * or the adapter gets the new list. The host must implement OnFragmentInteractionListener, or
 * attaching fails.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFolderFragment extends Fragment {
    private RecyclerView recyclerView;
    private VideoFolderAdapter folderAdapter;
    private ArrayList<VideoFolder> folders;
    private ProgressBar progressBar;
    private RelativeLayout layout_empty_view;
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_folder, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        layout_empty_view = view.findViewById(R.id.layout_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        folders = new ArrayList<>();
        // The adapter starts bound to this empty list. Results later replace it through setFolders
        // rather than being added into it.
        folderAdapter = new VideoFolderAdapter(getActivity(), folders);
        recyclerView.setAdapter(folderAdapter);
        new FetchVideoFoldersTask().execute();
        progressBar.setVisibility(View.VISIBLE);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFolderSelected();

        void onVideosSelected();
    }

    public class FetchVideoFoldersTask extends AsyncTask<Void, Void, List<VideoFolder>> {

        @Override
        protected List<VideoFolder> doInBackground(Void... voids) {
            List<VideoFolder> fetchedFolders = new ArrayList<>();
            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String sortOrder = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC";

            // Rows come back sorted by bucket name. Try-with-resources closes the cursor even when
            // reading fails.
            try (Cursor cursor = getContext().getContentResolver().query(collection, projection, null, null, sortOrder)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Two maps are keyed by bucket name: one counts videos, the other keeps the
                    // DATA path of the first row seen for that bucket. For example, rows for
                    // folders a, a, b give counts a=2 and b=1.
                    HashMap<String, Integer> folderCountMap = new HashMap<>();
                    HashMap<String, String> folderFirstVideoMap = new HashMap<>();

                    do {
                        String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        folderCountMap.put(folderName, folderCountMap.getOrDefault(folderName, 0) + 1);
                        // putIfAbsent keeps the earliest path, so later rows of the same folder
                        // never overwrite it.
                        folderFirstVideoMap.putIfAbsent(folderName, videoPath);
                    } while (cursor.moveToNext());

                    // HashMap iteration order is unspecified, so folders reach the adapter in no
                    // set order even though the query was sorted.
                    for (HashMap.Entry<String, Integer> entry : folderCountMap.entrySet()) {
                        fetchedFolders.add(new VideoFolder(entry.getKey(), folderFirstVideoMap.get(entry.getKey()), entry.getValue()));
                    }
                }
            } catch (Exception e) {
                // A failure inside the row loop happens before any folder is added, so the task
                // returns an empty list and the UI shows the empty view.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            return fetchedFolders;
        }

        @Override
        protected void onPostExecute(List<VideoFolder> fetchedFolders) {
            super.onPostExecute(fetchedFolders);
            progressBar.setVisibility(View.INVISIBLE);
            // An empty result, whether from no videos or a failed query, shows the empty view and
            // leaves the adapter on its initial empty list.
            if (fetchedFolders.isEmpty()) {
                layout_empty_view.setVisibility(View.VISIBLE);
            } else {
                folderAdapter.setFolders(fetchedFolders);
                folderAdapter.notifyDataSetChanged();
            }
        }
    }
}
