/*
 * Shows the home screen: it loads the top banner and an interstitial, reveals the feature tiles
 * that stored preference flags switch on, and sends each tile tap through the interstitial
 * callback before opening its screen. Back must be pressed twice within 2 s to leave.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    private PrefrenceManagerWithAd prefrensAd;
    private Context context;

    /**
     * Window in milliseconds for the second Back press: pressing at 0 ms and again at 1500 ms
     * exits, while a second press at 2500 ms only shows the toast again.
     */
    private static final int BACK_PRESS_INTERVAL = 2000;
    private FrameLayout big_native;
    private boolean doubleBackToExitPressedOnce = false;
    private AdsManagerCnt adControllerlocalInstance;

    /**
     * Same check as in InstagramDwActivity: true only with an active network that has both
     * INTERNET and VALIDATED.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            if (network == null) return false;

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();

        big_native = findViewById(R.id.big_native);
        adControllerlocalInstance.loadBannerAdforNativeTop(this, 3, big_native);
        adControllerlocalInstance.loadInterAd(this);

        RelativeLayout layout_video_player = findViewById(R.id.layout_video_player);
        RelativeLayout layout_trending_video = findViewById(R.id.layout_trending_video);
        RelativeLayout layout_video_downloader = findViewById(R.id.layout_video_downloader);

        // The player tile shows when offline or when its flag is yes; these checks only ever set
        // VISIBLE, so a tile whose flag is not yes keeps the visibility the layout gives it.
        if(!isInternetConnected(this)){
            layout_video_player.setVisibility(View.VISIBLE);
        }
        // Each flag must equal the exact lowercase string yes; any other value leaves its tile as
        // it is.
        if (prefrensAd.getString("VIDEO_PLAYER_FREQUENCY").equals("yes")) {
            layout_video_player.setVisibility(View.VISIBLE);
        }
        if (prefrensAd.getString("VIDEO_DOWNLOADER_FREQUENCY").equals("yes")) {
            layout_video_downloader.setVisibility(View.VISIBLE);
        }
        if (prefrensAd.getString("TRENDING_VIDEO_FREQUENCY").equals("yes")) {
            layout_trending_video.setVisibility(View.VISIBLE);
        }

        // Each tile builds its intent first and starts it only from the interstitial callback.
        layout_video_player.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, HostActivity.class);
            adControllerlocalInstance.showInterAdCallBack(this, () -> {
                startActivity(intent);
            });
        });
        layout_trending_video.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, TrendingVideo.class);
            adControllerlocalInstance.showInterAdCallBack(this, () -> {
                startActivity(intent);
            });
        });
        layout_video_downloader.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, video_downloader.class);
            adControllerlocalInstance.showInterAdCallBack(this, () -> {
                startActivity(intent);
            });
        });

        // The privacy tile opens SettingActivity and is not tied to any flag.
        RelativeLayout layout_privacy = findViewById(R.id.layout_privacy);
        layout_privacy.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            adControllerlocalInstance.showInterAdCallBack(this, () -> {
                startActivity(intent);
            });
        });
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set falls through to the default Back behaviour.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        // Reset the flag after the specified interval
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, BACK_PRESS_INTERVAL);
    }

}
