/*
 * onAttach requires the host activity to implement OnFragmentInteractionListener. onCreateView
 * builds the list and adapter, registers askToDelete as the adapter's delete listener, and starts
 * FetchVideosTask. That task fills videoList through the static fetchVideos, which SearchActivity
 * and VideoListActivity also call. Deleting takes one of two routes by API level. On Android 11
 * and later, the row is stored in pos and the system confirmation is launched; earlier versions
 * delete at once and report the position to the host. deleteVideo is the only method here that
 * removes a row.
 */
package com.dalridor.procodevideodownloder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows every external video, newest first, loaded off the main thread. A row's Delete asks the
 * system to delete the video; the host removes the row once the user agrees.
 */
public class VideoListFragment extends Fragment {
    /**
     * The system's delete confirmation reports back to the host activity under this request code.
     */
    private static final int DELETE_REQUEST_CODE = 11;
    private VideoListAdapter videoListAdapter;
    private List<Video> videoList;
    private RelativeLayout layout_empty_view;
    private OnFragmentInteractionListener mListener;
    /**
     * Holds a single row, so a second delete started before the first answer arrives overwrites
     * it.
     */
    private int pos;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Failing at attach surfaces a host that cannot take delete results immediately,
            // rather than at the first delete.
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        layout_empty_view = view.findViewById(R.id.layout_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This same list object goes to the adapter, so adding or removing items here changes what
        // it shows once notified.
        videoList = new ArrayList<>();
        videoListAdapter = new VideoListAdapter(getActivity(), videoList);
        videoListAdapter.setOnDeleteClickListener(this::askToDelete);
        recyclerView.setAdapter(videoListAdapter);
        new FetchVideosTask().execute();
        return view;
    }

    /** The row whose delete request was last sent to the system. */
    public int getPos() {
        return pos;
    }

    public void deleteVideo(int position) {
        // The position must still index this list; later rows shift up by one, e.g. removing 2
        // from five rows leaves indexes 0 to 3.
        videoList.remove(position);
        videoListAdapter.notifyItemRemoved(position);
    }

    private void askToDelete(Video video, int position) {
        Uri uri = Uri.parse(video.getUri());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The answer comes to HostActivity.onActivityResult, which reads the row from getPos().
            pos = position;
            // The system shows its own confirmation and performs the delete itself, so the app
            // does not delete the file directly.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(requireContext().getContentResolver(), Collections.singletonList(uri));
            try {
                requireActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), DELETE_REQUEST_CODE, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            // Below Android 11 the resolver deletes at once with no confirmation, and the row is
            // reported to the host straight away.
            requireContext().getContentResolver().delete(uri, null, null);
            mListener.onDeleteVideoResult(position);
        }
    }

    /**
     * Reads the external videos that match the selection, in the given order; a failed query is
     * recorded and the videos read so far are returned.
     */
    static List<Video> fetchVideos(Context context, String selection, String[] selectionArgs, String sortOrder) {
        // Created before the query, so callers get a list even when the cursor is null, empty or
        // fails partway.
        List<Video> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // try-with-resources closes the cursor on every path, including an exception mid-loop.
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder)) {
            // moveToFirst returns false for an empty result, so the loop body never runs.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if a column is absent, and the catch below then
                    // keeps the videos already added.
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // Each row is addressed by a content URI built from its ID, e.g. ID 42 gives
                    // the external video URI with /42 appended.
                    Uri videoUri = Uri.withAppendedPath(contentUri, String.valueOf(id));
                    videos.add(new Video(videoUri.toString(),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return videos;
    }

    public interface OnFragmentInteractionListener {
        void onVideoSelected();

        void onDeleteVideoResult(int position);
    }

    public class FetchVideosTask extends AsyncTask<Void, Void, List<Video>> {

        @Override
        protected List<Video> doInBackground(Void... voids) {
            // A null selection and null arguments select every external video.
            return fetchVideos(getContext(), null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        @Override
        protected void onPostExecute(List<Video> videos) {
            super.onPostExecute(videos);
            // An empty result shows the empty view and leaves the list untouched.
            if (videos.isEmpty()) {
                layout_empty_view.setVisibility(View.VISIBLE);
            } else {
                // Appends to the list shared with the adapter rather than replacing it, so
                // notifyDataSetChanged is enough to show the rows.
                videoList.addAll(videos);
                videoListAdapter.notifyDataSetChanged();
            }
        }
    }
}
