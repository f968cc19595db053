/*
 * Robolectric tests of the trending list, its paged video player and the reel adapter. They run
 * against a local HTTPS server that DownloaderApiStandIn starts in setUp with three videos, and
 * that tearDown stops. The trending helper opens the screen from MainActivity and polls until the
 * fetch either fills the list or hides it. pageVideo reads the media URI that a player page has
 * loaded.
 */
package com.dalridor.procodevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalridor.procodevideodownloder.standin.DownloaderApiStandIn;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The trending list, its player and the reel adapter, against the downloader API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrendingVideoTest {
    /**
     * This is the base address of the served videos. Each video's address is this base plus its
     * name and .mp4.
     */
    private static final String VIDEOS = "https://api.downloader.example/videos/";
    /**
     * server is set to null by a test that stops it early, so tearDown skips stopping it twice.
     */
    private DownloaderApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // The server holds sunset, harbour and skate in that order, and the list must show them in
        // that order.
        server = DownloaderApiStandIn.start("sunset", "harbour", "skate");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the trending screen from the main screen and waits until its fetch is shown. */
    private static TrendingVideo trending() throws Exception {
        TrendingVideo trending = (TrendingVideo) LinkDownloaderTest.open(
                Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.layout_trending_video);
        RecyclerView list = trending.findViewById(R.id.recyclerView);
        // The loop polls up to 200 times, sleeping 25 ms and advancing the looper 20 ms each time.
        // It stops once an adapter is set (fetch succeeded) or the list is hidden (fetch failed).
        for (int i = 0; i < 200 && list.getAdapter() == null && list.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return trending;
    }

    /** The player's page at the position, once laid out. */
    private static String pageVideo(AppCompatActivity player, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ViewPager2's fragment adapter tags pages "f" + item id, and the default item id equals
        // the position. The short idle lets that page be created first.
        View page = player.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
        StyledPlayerView playerView = page.findViewById(R.id.playerView);
        return playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void listShowsTheServersVideosAndATapPlaysThatItem() throws Exception {
        TrendingVideo trending = trending();
        RecyclerView list = trending.findViewById(R.id.recyclerView);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("sunset", "harbour", "skate"), titles);

        // Tapping the second row must open the player at position 1, harbour. Moving the pager to
        // 2 then loads skate.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(trending).getNextStartedActivity();
        AppCompatActivity player = Robolectric.buildActivity(TrendingVideoPlayerActivity.class, next).setup().get();
        assertEquals(VIDEOS + "harbour.mp4", pageVideo(player, 1));
        ((ViewPager2) player.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        assertEquals(VIDEOS + "skate.mp4", pageVideo(player, 2));
    }

    @Test
    public void pagingPastTheAdFrequencyReloadsTheSmallAdSlot() throws Exception {
        TrendingVideo trending = trending();
        ((RecyclerView) trending.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity player = Robolectric.buildActivity(TrendingVideoPlayerActivity.class,
                shadowOf(trending).getNextStartedActivity()).setup().get();
        FrameLayout slot = player.findViewById(R.id.small_native);
        View firstAd = slot.getChildAt(0);
        ViewPager2 pager = player.findViewById(R.id.viewPager);
        // The ad frequency is read from the preferences. The loop pages that many times, using i %
        // 3 so that each step changes page; with a frequency of 3 it visits 1, 2, 0.
        int frequency = Integer.parseInt(PrefrenceManagerWithAd.getInstance(player).getString("NATIVE_ADS_FREQUENCY"));
        for (int i = 1; i <= frequency; i++) {
            pager.setCurrentItem(i % 3, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After that many page changes the slot must hold a single ad view, and it must be a
        // different one from the first.
        assertEquals(1, slot.getChildCount());
        assertNotSame(firstAd, slot.getChildAt(0));
    }

    @Test
    public void serverDownShowsTheMessageInsteadOfTheList() throws Exception {
        // Stopping the server first makes the fetch fail, so the screen must hide the list and
        // show the empty message.
        server.stop();
        server = null;
        TrendingVideo trending = trending();
        assertEquals(View.GONE, trending.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, trending.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void reelAdapterBindsAHolderToAPlayerOfItsItemsVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TrendingVideoItem> items = new ArrayList<>();
        for (String name : new String[]{"sunset", "harbour"}) {
            items.add(new TrendingVideoItem(name, name, "", VIDEOS + name + ".mp4", "trending", "2024-01-01"));
        }
        VideoPagerReelAdapter_vd adapter = new VideoPagerReelAdapter_vd(activity, items);
        // A bare FrameLayout is enough as the parent. Binding position 1 must give the holder a
        // player whose current item is harbour's video.
        VideoPagerReelAdapter_vd.VideoViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(VIDEOS + "harbour.mp4",
                holder.playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // The holder's player is released so it does not outlive the test.
        holder.releasePlayer();
    }
}
