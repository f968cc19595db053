package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

/**
 * Plays the single URI passed in the "videoUri" extra, with a native ad slot below the player.
 */
public class exoPlayer extends AppCompatActivity {

    private PlayerView playerView;
    private ExoPlayer player;
    private FrameLayout frameLayout;
    private AdsManagerCnt adControllerlocalInstance;
    private PrefrenceManagerWithAd prefrensAd;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeidd"), 2, frameLayout, true);
        playerView = findViewById(R.id.player_view);
        String videoUrl = getIntent().getStringExtra("videoUri");
        // Uri.parse throws on null, so the "videoUri" extra is required.
        Uri uri = Uri.parse(videoUrl);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the playback position, so it can continue when the activity comes back.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is created only in onCreate, so it is released when the activity goes for
        // good; a stopped-then-restarted activity keeps it, paused at its position.
        player.release();
    }

    @Override
    public void onBackPressed() {
        // Back navigation runs only after the interstitial callback, so the ad is shown before
        // leaving the screen.
        adControllerlocalInstance.showInterAdCallBack(this, () -> exoPlayer.super.onBackPressed());
    }
}
