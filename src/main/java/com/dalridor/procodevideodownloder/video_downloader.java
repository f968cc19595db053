/*
 * Serves as a hub screen that loads two native ads and wires seven tiles to open other activities.
 * Every tile opens its screen only from inside the callback of showInterAdCallBack, so the
 * interstitial step finishes before the next activity starts. The trending tile opens without any
 * check, while the other six first test storage permission. When permission is missing they only
 * request it with PERMISSION_REQUEST_CODE and do not open anything on that tap; a later tap with
 * permission granted goes through.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class video_downloader extends Activity {
    private LinearLayout linVideoPlayer, linMyDownload, imgTwitter, imgInstagram, imgWp, imgFb;
    /**
     * The request code passed with every storage permission request made from this screen.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private PrefrenceManagerWithAd prefrensAd;
    private AdsManagerCnt adControllerlocalInstance;
    /**
     * Two ad containers: small_native for the small ad and big_native for the large one.
     */
    private FrameLayout frameLayout, big_native;
    private Context context;
    boolean shouldExecuteOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_downloader);

        context = getApplicationContext();


        prefrensAd = PrefrenceManagerWithAd.getInstance(context);

        adControllerlocalInstance = AdsManagerCnt.getInstance();

        frameLayout = findViewById(R.id.small_native);
        // The small ad reads its unit id from the preference key "nativeidd".
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeidd"), 2, frameLayout, true);
        shouldExecuteOnResume = false;
        big_native = findViewById(R.id.big_native);
        // The large ad uses the Extra preload variant and reads its unit id from the key
        // "nativeid", so the two slots use separate keys.
        adControllerlocalInstance.newreleasenativePreloadExtra(this, prefrensAd.getString("nativeid"), 1, big_native, true);

        RelativeLayout layoutTrendingVideo = findViewById(R.id.layoutTrendingVideo);
        // The trending tile is the only one that skips the storage permission check.
        layoutTrendingVideo.setOnClickListener(view -> {
            // The Intent is built before the ad is shown, so the callback only has to start it.
            final Intent intent = new Intent(video_downloader.this, TrendingVideo.class);
            adControllerlocalInstance.showInterAdCallBack(video_downloader.this, () -> {
                startActivity(intent);
            });
        });

        imgInstagram = findViewById(R.id.imgInstagram);
        imgInstagram.setOnClickListener(view -> {
            // Each of the remaining tiles repeats this check-then-request pattern before
            // navigating.
            if (!AllVersionPermission.isAllVersionStoragePermissionsGranted(video_downloader.this)) {
                // Only asks for permission; the Instagram screen is not opened on this tap.
                AllVersionPermission.requestAllVersionStoragePermissions(video_downloader.this, PERMISSION_REQUEST_CODE);
            } else {
                final Intent intent = new Intent(video_downloader.this, InstagramDwActivity.class);
                adControllerlocalInstance.showInterAdCallBack(video_downloader.this, () -> {
                    startActivity(intent);
                });
            }
        });

        imgTwitter = findViewById(R.id.imgTwitter);
        imgTwitter.setOnClickListener(view -> {
            if (!AllVersionPermission.isAllVersionStoragePermissionsGranted(video_downloader.this)) {
                AllVersionPermission.requestAllVersionStoragePermissions(video_downloader.this, PERMISSION_REQUEST_CODE);
            } else {
                final Intent intent = new Intent(video_downloader.this, TwitterDwActivity.class);
                // Twitter opens only after the interstitial callback, as on the other tiles.
                adControllerlocalInstance.showInterAdCallBack(video_downloader.this, () -> {
                    startActivity(intent);
                });
            }
        });

        imgWp = findViewById(R.id.imgWp);
        imgWp.setOnClickListener(view -> {
            if (!AllVersionPermission.isAllVersionStoragePermissionsGranted(video_downloader.this)) {
                AllVersionPermission.requestAllVersionStoragePermissions(video_downloader.this, PERMISSION_REQUEST_CODE);
            } else {
                // The WhatsApp tile opens WhatsappDwActivity once permission is already granted.
                final Intent intent = new Intent(video_downloader.this, WhatsappDwActivity.class);
                adControllerlocalInstance.showInterAdCallBack(video_downloader.this, () -> {
                    startActivity(intent);
                });
            }
        });

        imgFb = findViewById(R.id.imgFb);
        imgFb.setOnClickListener(view -> {
            if (!AllVersionPermission.isAllVersionStoragePermissionsGranted(video_downloader.this)) {
                AllVersionPermission.requestAllVersionStoragePermissions(video_downloader.this, PERMISSION_REQUEST_CODE);
            } else {
                // The Facebook tile follows the same order: permission check, then the ad, then
                // the activity.
                final Intent intent = new Intent(video_downloader.this, FacebookDwActivity.class);
                adControllerlocalInstance.showInterAdCallBack(video_downloader.this, () -> {
                    startActivity(intent);
                });
            }
        });

        linMyDownload = findViewById(R.id.linMyDownload);
        linMyDownload.setOnClickListener(view -> {
            if (!AllVersionPermission.isAllVersionStoragePermissionsGranted(video_downloader.this)) {
                AllVersionPermission.requestAllVersionStoragePermissions(video_downloader.this, PERMISSION_REQUEST_CODE);
            } else {
                // The downloads list is gated by storage permission like the downloader tiles.
                final Intent intent = new Intent(video_downloader.this, DownloadedVideo.class);
                adControllerlocalInstance.showInterAdCallBack(video_downloader.this, () -> {
                    startActivity(intent);
                });
            }
        });

        linVideoPlayer = findViewById(R.id.linVideoPlayer);
        linVideoPlayer.setOnClickListener(view -> {
            if (!AllVersionPermission.isAllVersionStoragePermissionsGranted(video_downloader.this)) {
                AllVersionPermission.requestAllVersionStoragePermissions(video_downloader.this, PERMISSION_REQUEST_CODE);
            } else {
                // The video player tile opens HostActivity, also behind the storage permission
                // check and the interstitial.
                final Intent intent = new Intent(video_downloader.this, HostActivity.class);
                adControllerlocalInstance.showInterAdCallBack(video_downloader.this, () -> {
                    startActivity(intent);
                });
            }
        });

    }
}
