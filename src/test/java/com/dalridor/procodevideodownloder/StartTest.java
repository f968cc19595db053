/*
 * Robolectric tests of the app's start-up flow and its main screen. AppStart.launch returns the
 * names of the activities one launch walks through, so the first two tests compare that sequence
 * with and without the storage permissions. The other tests drive StoragePermissionActivity and
 * MainActivity directly and check toasts, the finishing state, started activities and the ad
 * slots. Robolectric resets application state, such as shared preferences and granted permissions,
 * between tests, so each test starts as a first launch.
 */
package com.dalridor.procodevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * These are the three media-read permissions the storage screen must request. The refusal test
     * compares them as lists, so their order matters.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    @Test
    public void firstLaunchWalksTheIntroAndLaterLaunchesGoStraightToMain() {
        // With nothing granted, the first launch walks through the splash, five intro pages and
        // the storage screen. The second call in the same test goes straight from the splash to
        // MainActivity, so the first launch must leave state behind that marks the intro as done.
        assertEquals(Arrays.asList("VdSplashActivity", "AppIntro1", "AppIntro2", "AppIntro3", "AppIntro4",
                "AppIntro5", "StoragePermissionActivity", "MainActivity"), AppStart.launch());
        assertEquals(Arrays.asList("VdSplashActivity", "MainActivity"), AppStart.launch());
    }

    @Test
    public void grantedStorageSkipsTheStorageScreen() {
        // Granting all three permissions before launching removes only the storage screen from the
        // sequence. The intro still shows because this is the first launch in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertEquals(Arrays.asList("VdSplashActivity", "AppIntro1", "AppIntro2", "AppIntro3", "AppIntro4",
                "AppIntro5", "MainActivity"), AppStart.launch());
    }

    @Test
    public void refusedStorageKeepsTheStorageScreenWithAMessage() {
        StoragePermissionActivity activity = Robolectric.setupActivity(StoragePermissionActivity.class);
        // Tapping the permission text must request exactly STORAGE, in order.
        AppStart.click(activity, R.id.txtPermission);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // This discards whatever the tap started, so the final assertNull only catches an activity
        // that was launched in answer to the refusal.
        shadowOf(activity).getNextStartedActivity();

        // A denied result for every requested permission is fed back with the request's own code,
        // which is how the activity matches the result to its request.
        int[] denied = new int[STORAGE.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("Storage permission is needed to show your videos", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open and starts nothing, so the user remains on the
        // storage screen.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mainShowsItsSectionsAndClosesOnlyOnADoubleBack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // All three section entries on the main screen must be visible.
        for (int id : new int[]{R.id.layout_video_player, R.id.layout_trending_video, R.id.layout_video_downloader}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // The first back press only shows a warning toast. The second press in a row finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adSlotsHideWhenNothingFillsAndSubscribersSeeNoAds() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FrameLayout slot = main.findViewById(R.id.big_native);
        // Before the main looper runs, the native ad slot already holds one child view. Idling
        // lets the ad load end with no fill, after which the slot is hidden.
        assertEquals(1, slot.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, slot.getVisibility());

        // SUBSCRIBED=TRUE is written to ad_settings with commit, which writes synchronously, so
        // the next MainActivity sees the subscriber state. For a subscriber the slot gets no child
        // view and stays hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings", Context.MODE_PRIVATE)
                .edit().putString("SUBSCRIBED", "TRUE").commit();
        main = Robolectric.setupActivity(MainActivity.class);
        slot = main.findViewById(R.id.big_native);
        assertEquals(0, slot.getChildCount());
        assertEquals(View.GONE, slot.getVisibility());
        // The one-element array lets the lambda record that it ran. For a subscriber,
        // showInterAdCallBack must call back before it returns, since no looper is idled before
        // the check.
        boolean[] ran = {false};
        AdsManagerCnt.getInstance().showInterAdCallBack(main, () -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
