/*
 * Plays the video at the path held in UtilsWpStatusData.mPath full screen in a VideoView with a
 * standard MediaController. The path is read once in onCreate and loaded again on each resume.
 */
package com.dalridor.procodevideodownloder;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoPlayerStatusActivity extends AppCompatActivity {
    VideoView displayVV;
    ImageView backIV;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_status);
        // Full screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backIV = findViewById(R.id.backIV);
        backIV.setOnClickListener(view -> {
            onBackPressed();
        });
        // Copied once, so that onResume reloads the same file even if the shared field changes
        // later.
        videoPath = UtilsWpStatusData.mPath;
        displayVV = findViewById(R.id.displayVV);
        displayVV.setVideoPath(videoPath);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the playback controls over the video view.
        mediaController.setAnchorView(displayVV);
        this.displayVV.setMediaController(mediaController);
        displayVV.start();
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch sets the path and starts
        // playback twice. Setting the path again reloads the video, so after leaving the screen it
        // plays from the start.
        displayVV.setVideoPath(videoPath);
        displayVV.start();
    }
}
