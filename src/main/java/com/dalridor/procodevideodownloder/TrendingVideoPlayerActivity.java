/*
 * Shows a swipeable pager of trending videos, one VideoFragment_vd per entry, starting at the page
 * the caller picked. The list and start index arrive as Intent extras from TrendingVideoAdapter. A
 * small native ad sits in its own frame. A page-selection counter, shared by the page callback and
 * checkAdRefresh, reloads that ad every N selections, with N read from the ad preferences. Back
 * navigation waits for the interstitial callback.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class TrendingVideoPlayerActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private List<TrendingVideoItem> videoItems;
    private PrefrenceManagerWithAd prefrensAd;
    private Context  context;
    private AdsManagerCnt adControllerlocalInstance;
    private FrameLayout frameLayout;
    /**
     * Page selections since the last ad reload; reset to zero after each reload.
     */
    private int nativeCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_video_player);

        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);

        // The first native ad loads into the same frame that checkAdRefresh later clears and
        // refills.
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeid"), 2, frameLayout, true);

        viewPager = findViewById(R.id.viewPager);
        // The key and element type must match what TrendingVideoAdapter put into the intent.
        videoItems = getIntent().getParcelableArrayListExtra("videoItems");

        // Falls back to the first page when no index was sent.
        int initialPosition = getIntent().getIntExtra("initialPosition", 0);

        VideoPagerAdapter adapter = new VideoPagerAdapter(this, videoItems);
        viewPager.setAdapter(adapter);
        // Set after the adapter is attached, because the pager has no pages to move to before
        // then.
        viewPager.setCurrentItem(initialPosition);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d("position", "=" + position);
                nativeCounter++;
                checkAdRefresh();
            }
        });
    }

    private void checkAdRefresh() {
        // The frequency is stored as a string and parsed on every page change. With a value of 3,
        // the third, sixth and ninth selections trigger a reload. Any value of 1 or less reloads
        // on every selection, since the counter is at least 1 here.
        int refreshFrequency = Integer.parseInt(prefrensAd.getString("NATIVE_ADS_FREQUENCY")); // Get frequency from the ad preferences

        Log.d("Ad Counter", "Current counter: " + nativeCounter + ", Refresh Frequency: " + refreshFrequency);

        if (nativeCounter >= refreshFrequency) {
            Log.d("Ad Refresh", "Refreshing native ads based on frequency setting.");
            // Clears the old ad view so the reload does not stack a second ad in the frame.
            frameLayout.removeAllViews();
            adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeidd"), 2, frameLayout, true);

            // Reset the counter after the refresh
            nativeCounter = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when the ad manager calls this callback, so leaving waits
        // on the interstitial flow.
        adControllerlocalInstance.showInterAdCallBack(this, () -> {
            super.onBackPressed();
        });
    }

    private static class VideoPagerAdapter extends FragmentStateAdapter {
        private List<TrendingVideoItem> videoItems;

        public VideoPagerAdapter(@NonNull AppCompatActivity fragmentActivity, List<TrendingVideoItem> videoItems) {
            super(fragmentActivity);
            this.videoItems = videoItems;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // FragmentStateAdapter may destroy and recreate fragments as pages scroll away and
            // back, so each call builds a fresh fragment from the item at that position.
            return VideoFragment_vd.newInstance(videoItems.get(position));
        }

        @Override
        public int getItemCount() {
            return videoItems.size();
        }
    }
}
