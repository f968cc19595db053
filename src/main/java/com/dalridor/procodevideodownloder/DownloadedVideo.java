/*
 * Lists videos from the shared media store whose stored path contains "Download" and shows them in
 * a RecyclerView, or an empty-state view when none match. onCreate wires the list and adapter
 * around one shared videoList. It then either asks for storage permission or starts
 * FetchVideosTask at once. onRequestPermissionsResult starts the same task once the request comes
 * back granted. The task queries MediaStore off the main thread, and its onPostExecute copies the
 * rows into videoList on the main thread. Back navigation runs only through the callback handed to
 * the ad manager.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadedVideo extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult, so results from any other permission
     * request are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private AdsManagerCnt adControllerlocalInstance;
    private PrefrenceManagerWithAd prefrensAd;
    private FrameLayout frameLayout;
    private VideoListAdapter videoListAdapter;
    /**
     * The same list instance is held by the adapter, so it is only ever changed in place, never
     * reassigned.
     */
    private List<Video> videoList;
    private RecyclerView recyclerView;
    private RelativeLayout layout_empty_view;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);
        // The application context is used for the preference lookup, so it does not tie the
        // singleton to this activity.
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();

        frameLayout = findViewById(R.id.small_native);
        // The native ad id is read from preferences under the "nativeid" key and placed into the
        // small_native frame.
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeid"), 0, frameLayout,true);

        layout_empty_view = findViewById(R.id.layout_empty_view);

        ImageView back = findViewById(R.id.imgBack);
        back.setOnClickListener(view -> onBackPressed());


        recyclerView = findViewById(R.id.recyclerView);
        // Set LayoutManager for RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Initialize video list
        videoList = new ArrayList<>();
        // Initialize and set adapter
        videoListAdapter = new VideoListAdapter(this, videoList);
        // The adapter starts with an empty list, so the screen stays blank until FetchVideosTask
        // delivers rows.
        recyclerView.setAdapter(videoListAdapter);
        // Check and request permissions
        if (!AllVersionPermission.isAllVersionStoragePermissionsGranted(this)) {
            // Without permission no query runs here; it starts later from
            // onRequestPermissionsResult.
            AllVersionPermission.requestAllVersionStoragePermissions(this, PERMISSION_REQUEST_CODE);
        } else {
            new FetchVideosTask().execute();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean permissionGranted = true;
            // Every entry must be granted, so one denial leaves the list empty; an empty
            // grantResults array leaves the flag true and the query still starts.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }

            if (permissionGranted) {
                new FetchVideosTask().execute();
            }
        }
    }

    /**
     * Non-static inner class, so onPostExecute can reach the activity's list, adapter and empty
     * view directly.
     */
    public class FetchVideosTask extends AsyncTask<Void, Void, List<Video>> {

        @Override
        protected List<Video> doInBackground(Void... voids) {
            List<Video> videos = new ArrayList<>();
            // Built as a mutable ArrayList because one more column is appended on Android 10 and
            // later.
            List<String> projectionList = new ArrayList<>(Arrays.asList(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATE_ADDED
            ));

            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String selection;
            // Android 10+ filters on the relative folder column, older versions on the absolute
            // file path column; a file in a Download folder matches either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                projectionList.add(MediaStore.Video.Media.RELATIVE_PATH);
                selection = MediaStore.Video.Media.RELATIVE_PATH + " LIKE ?";
            } else {
                selection = MediaStore.Video.Media.DATA + " LIKE ?";
            }

            // Wildcards on both sides match the word anywhere in the path, so a folder such as
            // "Movies/Downloads/" matches too.
            String[] selectionArgs = new String[]{
                    "%Download%" // Match any path containing "Download"
            };
            // A null sort order leaves row order to the provider; try-with-resources closes the
            // cursor even when reading throws.
            try (Cursor cursor = getContentResolver().query(
                    contentUri,
                    projectionList.toArray(new String[0]),
                    selection,
                    selectionArgs,
                    null
            )) {
                // A null cursor or a result with no rows yields an empty list, which onPostExecute
                // turns into the empty view.
                if (cursor != null && cursor.moveToFirst()) {
                    // Column indexes are resolved once before the loop; getColumnIndexOrThrow
                    // throws if a column is absent, which the catch below absorbs.
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                    int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);

                    do {
                        long id = cursor.getLong(idColumn);
                        String name = cursor.getString(nameColumn);
                        long size = cursor.getLong(sizeColumn);
                        long duration = cursor.getLong(durationColumn);
                        long dateAdded = cursor.getLong(dateAddedColumn);

                        // Each row gets its own content URI from its _ID, for example id 42
                        // becomes the external video URI with "/42" appended.
                        Uri videoUri = Uri.withAppendedPath(contentUri, String.valueOf(id));
                        videos.add(new Video(videoUri.toString(), name, size, duration, dateAdded));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any failure is reported to Crashlytics and swallowed, so the method still
                // returns the rows collected before the error.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            return videos;
        }

        @Override
        protected void onPostExecute(List<Video> videos) {
            super.onPostExecute(videos);
            // Only an empty result shows the empty view; the current list is left as it was.
            if (videos.isEmpty()) {
                // Show empty view
                layout_empty_view.setVisibility(View.VISIBLE);
            } else {
                videoList.clear();
                videoList.addAll(videos);
                // The adapter is handed the same list it already holds, then told to redraw
                // everything.
                videoListAdapter.setVideoList(videoList);
                videoListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back action runs inside the callback, so the activity closes only when
        // showInterAdCallBack invokes it.
        adControllerlocalInstance.showInterAdCallBack(DownloadedVideo.this, () -> super.onBackPressed());
    }
}
