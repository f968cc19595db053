/*
 * Covers the on-device video screens against a media store that MediaStoreStandin registers.
 * Before each test it is filled with three videos, two under Movies/Camera/ and one under
 * Download/. Each test reaches its screen from MainActivity as a user would, then reads the
 * screen's recyclerView through rows, which idles the looper and waits for the background load.
 * The tests check order and formatting in the list, folder grouping and counts, search, delete
 * through the system confirmation, the player across stop and restart, and the downloads screen
 * with and without a downloaded video.
 */
package com.dalridor.procodevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalridor.procodevideodownloder.standin.MediaStoreStandin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
    private Application app;
    /**
     * Uri of the one video under Download/, kept so the downloads test can delete it.
     */
    private Uri saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        MediaStoreStandin.register();
        // 1.5 MB, 2:05, added 01/03/2024 at noon UTC; the newest video comes first in the list.
        MediaStoreStandin.addVideo(app, "Movies/Camera/", "beach.mp4", 1572864, 125000, 1709294400);
        // After the file name, addVideo takes the size in bytes, the duration in ms and the time
        // added in epoch seconds. party.mp4 runs 3725000 ms, over an hour, and saved.mp4 has the
        // largest time added.
        MediaStoreStandin.addVideo(app, "Movies/Camera/", "party.mp4", 1024, 3725000, 1709337600);
        saved = MediaStoreStandin.addVideo(app, "Download/", "saved.mp4", 2048, 1000, 1709424000);
    }

    @Test
    public void videoPlayerListsTheDeviceVideosAndPlaysTheTappedOne() {
        HostActivity host = openHost();
        List<View> rows = rows(host);
        // Newest first by time added: saved, then party, then beach.
        assertEquals(List.of("saved.mp4", "party.mp4", "beach.mp4"), names(rows));
        View beach = rows.get(2);
        // 1572864 bytes / 1048576 gives 1.50, shown with two decimals, and 125000 ms is 125 s,
        // shown as 02:05.
        assertEquals("1.50 MB", text(beach, R.id.video_size));
        assertEquals("02:05", text(beach, R.id.video_duration));
        assertEquals("01/03/2024", text(beach, R.id.date));

        beach.performClick();
        // The tapped row's intent carries the video's content URI as videoUri, and the test starts
        // exoPlayer with it by hand.
        Intent play = shadowOf(host).getNextStartedActivity();
        ActivityController<exoPlayer> player = Robolectric.buildActivity(exoPlayer.class, play).setup();
        PlayerView playerView = player.get().findViewById(R.id.player_view);
        assertEquals(play.getStringExtra("videoUri"),
                playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(play.getStringExtra("videoUri").startsWith("content://media/external/video/media/"));
        // Home and back: the player is still there to go on playing.
        player.pause().stop().restart().resume();
        assertFalse(((ExoPlayer) playerView.getPlayer()).isReleased());
    }

    @Test
    public void foldersShowEachBucketWithItsCountAndOpenItsVideos() {
        HostActivity host = openHost();
        click(host.findViewById(R.id.btn_folder));
        List<View> folders = rows(host);
        // Two buckets, Camera and Download. The test does not rely on their order, so Camera is
        // found by its folder name.
        assertEquals(2, folders.size());
        View camera = text(folders.get(0), R.id.folderName).equals("Camera") ? folders.get(0) : folders.get(1);
        assertEquals("2 videos", text(camera, R.id.videoCount));

        click(camera);
        Intent open = shadowOf(host).getNextStartedActivity();
        // The folder screen gets the bucket name as folderName and lists only that bucket's two
        // videos, newest first.
        assertEquals("Camera", open.getStringExtra("folderName"));
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        assertEquals(List.of("party.mp4", "beach.mp4"), names(rows(folder)));
    }

    @Test
    public void searchNarrowsByNameAndAnEmptyTextShowsAll() {
        HostActivity host = openHost();
        click(host.findViewById(R.id.imageViewSearch));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText editText = search.findViewById(R.id.editTextSearch);
        // Matching ignores case: PAR finds party.mp4.
        editText.setText("PAR");
        assertEquals(List.of("party.mp4"), names(rows(search)));
        editText.setText("");
        // With empty text all three appear, here in name order rather than the host's date order.
        assertEquals(List.of("beach.mp4", "party.mp4", "saved.mp4"), names(rows(search)));
    }

    @Test
    public void deleteRemovesTheRowOnlyWhenTheUserAgrees() {
        HostActivity host = openHost();
        // Row 1 is party.mp4 in the saved, party, beach order.
        chooseDelete(rows(host).get(1));
        ShadowActivity.IntentSenderRequest request = shadowOf(host).getLastIntentSenderRequest();
        // The delete goes through an IntentSender with request code 11, so the row stays until
        // onActivityResult reports the user's answer, which the test feeds in by hand.
        assertEquals(11, request.requestCode);
        // Cancelled: a failure toast, and all three rows remain.
        host.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to delete the video", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(host).size());

        chooseDelete(rows(host).get(1));
        request = shadowOf(host).getLastIntentSenderRequest();
        // Confirmed: party.mp4 leaves and the other two keep their order.
        host.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertEquals("Video deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("saved.mp4", "beach.mp4"), names(rows(host)));
    }

    @Test
    public void myDownloadsListsOnlyDownloadedVideosOrItsEmptyView() {
        // Main screen -> downloader hub -> My downloads, as the user goes.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.layout_video_downloader));
        Activity hub = AppStart.open(shadowOf(main).getNextStartedActivity());
        click(hub.findViewById(R.id.linMyDownload));
        DownloadedVideo downloads = (DownloadedVideo) AppStart.open(shadowOf(hub).getNextStartedActivity());
        // Only the video under Download/ is listed; the two Camera videos are left out.
        assertEquals(List.of("saved.mp4"), names(rows(downloads)));
        assertEquals(View.GONE, downloads.findViewById(R.id.layout_empty_view).getVisibility());

        app.getContentResolver().delete(saved, null, null);
        // After the row leaves the resolver, a fresh screen finds nothing and shows its empty view
        // instead of the list.
        downloads = Robolectric.buildActivity(DownloadedVideo.class).setup().get();
        // rows gives up after its 50 rounds when the list stays empty, so this returns no rows
        // instead of hanging.
        assertEquals(0, rows(downloads).size());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.layout_empty_view).getVisibility());
    }

    /** Main screen -> video player, as the user goes. */
    private HostActivity openHost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.layout_video_player));
        return Robolectric.buildActivity(HostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void chooseDelete(View row) {
        click(row.findViewById(R.id.video_menu_more));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete", popup.getMenu().getItem(0).getTitle().toString());
        // The click listener is called directly with the first item, as if the user picked Delete
        // from the menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Waits (bounded) for the screen's background load, then returns the rows its list shows. */
    private static List<View> rows(Activity screen) {
        RecyclerView list = null;
        // Up to 50 rounds of idling and 20 ms sleeps, about one second, until the adapter has
        // items and the list has laid out children. A list that stays empty just uses up the
        // rounds.
        for (int i = 0; i < 50; i++) {
            idle();
            list = screen.findViewById(R.id.recyclerView);
            if (list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        List<View> rows = new ArrayList<>();
        // Only the children laid out in the list are returned, not every item the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(text(row, R.id.video_name));
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
