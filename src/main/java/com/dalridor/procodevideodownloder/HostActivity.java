/*
 * Hosts a two-tab screen that swaps the fragment container between VideoListFragment and
 * VideoFolderFragment, plus a search button and two ad slots. It serves as the interaction
 * listener for both fragments. It also handles a delete result by reading the selected position
 * from the current list fragment and passing it back to that fragment's deleteVideo. Search, tab
 * switches and back navigation all run through callbacks handed to showInterAdCallBack.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class HostActivity extends AppCompatActivity implements
        VideoListFragment.OnFragmentInteractionListener,
        VideoFolderFragment.OnFragmentInteractionListener {
    /**
     * Only activity results carrying this code, together with RESULT_OK, trigger the list deletion
     * below.
     */
    private static final int DELETE_REQUEST_CODE = 11;
    private TextView btnVideos;
    private TextView btnFolder;
    private AdsManagerCnt adControllerlocalInstance;
    private PrefrenceManagerWithAd prefrensAd;
    private FrameLayout frameLayout, big_native;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();

        big_native = findViewById(R.id.big_native);
        adControllerlocalInstance.loadBannerAdforNative(this, 3, big_native);

        frameLayout = findViewById(R.id.small_native);
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeid"), 2, frameLayout, true);

        ImageView imageViewsearch = findViewById(R.id.imageViewSearch);
        imageViewsearch.setOnClickListener(view -> {
            Intent intent = new Intent(HostActivity.this, SearchActivity.class);
            adControllerlocalInstance.showInterAdCallBack(HostActivity.this, () -> startActivity(intent));
        });

        btnVideos = findViewById(R.id.btn_videos);
        btnFolder = findViewById(R.id.btn_folder);

        // The button styling changes immediately, while the fragment swap waits for the ad
        // manager's callback.
        btnVideos.setOnClickListener(view -> {
            adControllerlocalInstance.showInterAdCallBack(HostActivity.this, this::onVideosSelected);
            btnVideos.setBackgroundResource(R.drawable.blue_button_bg);
            btnFolder.setBackgroundResource(R.drawable.disable_btn_bg);
            btnVideos.setTextColor(getResources().getColor(R.color.white));
            btnFolder.setTextColor(getResources().getColor(R.color.light_blue_text));
        });

        btnFolder.setOnClickListener(view -> {
            adControllerlocalInstance.showInterAdCallBack(HostActivity.this, this::onFolderSelected);
            btnVideos.setBackgroundResource(R.drawable.disable_btn_bg);
            btnFolder.setBackgroundResource(R.drawable.blue_button_bg);
            btnVideos.setTextColor(getResources().getColor(R.color.light_blue_text));
            btnFolder.setTextColor(getResources().getColor(R.color.white));
        });

        // Show the video list on first start
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new VideoListFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed may only pop a tab from the back stack, so finish() follows to close
        // the activity in every case.
        adControllerlocalInstance.showInterAdCallBack(HostActivity.this, () -> {
            super.onBackPressed();
            finish();
        });

    }

    @Override
    public void onVideoSelected() {
    }

    @Override
    public void onFolderSelected() {
        // Each switch creates a new fragment and pushes it on the back stack, even when the same
        // tab is tapped again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new VideoFolderFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onVideosSelected() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new VideoListFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDeleteVideoResult(int position) {
        VideoListFragment videoListFragment = (VideoListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // With no fragment in the container the deletion is skipped.
        if (videoListFragment != null) {
            videoListFragment.deleteVideo(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Get the current VideoListFragment
            VideoListFragment fragment = (VideoListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            int position;
            if (fragment != null) {
                // Get the position using the getPos() method of the fragment
                position = fragment.getPos();
            } else {
                // Trace with no fragment: position becomes 0, and onDeleteVideoResult then finds
                // no fragment and does nothing.
                position = 0;
            }
            Log.d("position", String.valueOf(position));
            // Now call onDeleteVideoResult with the obtained position
            onDeleteVideoResult(position);
            Toast.makeText(this, "Video deleted successfully", Toast.LENGTH_SHORT).show();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Failed to delete the video", Toast.LENGTH_SHORT).show();
        }
    }
}
