/*
 * Robolectric tests of the WhatsApp and WhatsApp Business status saver. Each test installs the
 * packages it needs and walks from MainActivity through the downloader hub into
 * WhatsappDwActivity. It answers the folder picker with a tree from
 * ExternalStorageDocumentsStandIn and then checks the grid, the save and delete actions, the
 * preview screen and the video player. Before each test, setUp grants the media permissions and
 * fills the WhatsApp statuses folder with three statuses and a .nomedia file. The helpers at the
 * end find each tab's fragment by the pager's tag, tap buttons and dialogs, and idle the main
 * looper until the asynchronous loads finish.
 */
package com.dalridor.procodevideodownloder;

import static android.content.Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalridor.procodevideodownloder.standin.ExternalStorageDocumentsStandIn;
import com.dalridor.procodevideodownloder.standin.UriGrantsStandIn;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UriGrantsStandIn.class, ExternalStorageDocumentsStandIn.QueryForm.class})
public class StatusSaverTest {
    // These are the relative statuses folders of the two apps.
    private static final String WA = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private static final String WB = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    // TREES is indexed by tab position: 0 is WhatsApp and 1 is WhatsApp Business.
    private static final String[] TREES = {WA, WB};
    // These are the flags a full folder-picker grant carries. The unusable-grant test passes only
    // read and prefix, without write and persistable, and expects no statuses.
    private static final int PICKER_GRANT = FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION
            | FLAG_GRANT_PERSISTABLE_URI_PERMISSION | FLAG_GRANT_PREFIX_URI_PERMISSION;
    private Application app;
    // This is the WhatsApp statuses folder on disk, filled in setUp. Tests list it or check files
    // in it after deleting.
    private File waFolder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        // The document storage is installed into the application before the folder is filled. fill
        // returns the folder as a File, so deletions can be checked on disk.
        ExternalStorageDocumentsStandIn.install(app);
        // Oldest first: the oldest status must show too.
        waFolder = ExternalStorageDocumentsStandIn.fill(WA, "old.jpg", ".nomedia", "clip.mp4", "new.jpg");
    }

    @Test
    public void grantingTheFolderFillsTheGridNewestFirstAndIsRemembered() {
        WhatsappDwActivity activity = openStatusSaver("com.whatsapp");
        GridView grid = grant(activity, 0, WA, PICKER_GRANT);
        // The files were filled as old, .nomedia, clip, new. The grid reverses that order and
        // leaves out .nomedia, and only the video cell at position 1 shows the play icon.
        assertArrayEquals(new String[]{"new.jpg", "clip.mp4", "old.jpg"}, names(grid));
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.playIcon).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.playIcon).getVisibility());

        // A second activity, built without the hub or a picker answer, still loads all three
        // statuses, so the granted folder is remembered across activities.
        WhatsappDwActivity reopened = Robolectric.buildActivity(WhatsappDwActivity.class).setup().get();
        assertEquals(3, waitForGrid(tab(reopened, 0)).getAdapter().getCount());
    }

    @Test
    public void selectedStatusesAreSavedAndDeleted() {
        WhatsappDwActivity activity = openStatusSaver("com.whatsapp");
        GridView grid = grant(activity, 0, WA, PICKER_GRANT);
        View page = tab(activity, 0);
        ((CheckBox) cell(grid, 0).findViewById(R.id.checkbox)).performClick();
        // Checking a single cell is enough to bring up the action bar.
        assertEquals(View.VISIBLE, page.findViewById(R.id.actionRLayout).getVisibility());
        tapSelectAll(page);
        // Select-all must mark every item in the adapter, all three here.
        for (int i = 0; i < 3; i++) {
            assertTrue(((StatusModelForWp) grid.getAdapter().getItem(i)).isSelected());
        }
        // Saving copies every selected status into savedFolder under its own file name.
        page.findViewById(R.id.saveStatus).performClick();
        assertEquals("Successfully saved all statuses.", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"new.jpg", "clip.mp4", "old.jpg"}) {
            assertTrue(name, new File(savedFolder(), name).exists());
        }

        // Select-all is tapped again before deleting. The delete must leave only .nomedia on disk
        // and an empty grid.
        tapSelectAll(page);
        deleteSelected(page);
        assertEquals("Successfully removed", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{".nomedia"}, waFolder.list());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void aStatusThatFailsLeavesTheOthersSavedAndDeleted() throws Exception {
        // The loop runs once per tab, each with its own folder: WhatsApp holds three statuses and
        // Business holds two.
        File[] folders = {waFolder, ExternalStorageDocumentsStandIn.fill(WB, "first.jpg", "second.jpg")};
        WhatsappDwActivity activity = openStatusSaver("com.whatsapp", "com.whatsapp.w4b");
        for (int tab = 0; tab < 2; tab++) {
            GridView grid = grant(activity, tab, TREES[tab], PICKER_GRANT);
            View page = tab(activity, tab);
            String[] shown = names(grid);
            // The oldest status is last because the grid lists newest first. It is the one used to
            // prove that the other files were still handled.
            String oldest = shown[shown.length - 1];
            // The newest status is gone by the time the user saves it.
            assertTrue(new File(folders[tab], shown[0]).delete());
            for (int i = 0; i < shown.length; i++) {
                ((CheckBox) cell(grid, i).findViewById(R.id.checkbox)).performClick();
            }
            // Saving with one file missing gives the partial-failure toast, yet still copies the
            // rest and closes the action bar. For WhatsApp, shown is new.jpg, clip.mp4, old.jpg,
            // so old.jpg must be saved.
            page.findViewById(R.id.saveStatus).performClick();
            assertEquals("Failed to save certain files.", ShadowToast.getTextOfLatestToast());
            assertTrue(new File(savedFolder(), oldest).exists());
            assertEquals(View.GONE, page.findViewById(R.id.actionRLayout).getVisibility());

            // The gone one stays selected; the others are picked again and deleted.
            for (int i = 1; i < shown.length; i++) {
                ((CheckBox) cell(grid, i).findViewById(R.id.checkbox)).performClick();
            }
            // The delete fails only for the missing file. The oldest status is gone from disk, and
            // the grid keeps just shown[0], for example new.jpg on the WhatsApp tab.
            deleteSelected(page);
            assertEquals("Some files couldn't be deleted", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(folders[tab], oldest).exists());
            assertArrayEquals(new String[]{shown[0]}, names(grid));
        }
    }

    @Test
    public void previewSavesSharesRepostsAndDeletesThePageShown() {
        WhatsappDwActivity activity = openStatusSaver("com.whatsapp");
        GridView grid = grant(activity, 0, WA, PICKER_GRANT);
        String shown = names(grid)[0];
        // Tapping a cell's image starts the preview for result. The returned intent builds the
        // preview activity and later carries the result back to the status saver.
        IntentForResult opened = openPreview(activity, grid, 0);
        WpStatusPreviewActivity preview = Robolectric.buildActivity(WpStatusPreviewActivity.class, opened.intent).setup().get();
        // This is the status's URI as the model stores it. Share and repost must both pass it as
        // EXTRA_STREAM.
        Uri item = Uri.parse(((StatusModelForWp) grid.getAdapter().getItem(0)).getFilePath());

        preview.findViewById(R.id.saveStatusWp).performClick();
        assertTrue(new File(savedFolder(), shown).exists());
        preview.findViewById(R.id.shareStatusWp).performClick();
        // Share starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(item, send.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.repostStatusWp).performClick();
        // Repost must target the WhatsApp package directly.
        Intent repost = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(item, repost.getParcelableExtra(Intent.EXTRA_STREAM));

        confirmDelete(preview);
        assertFalse(new File(waFolder, shown).exists());
        // Deleting from the preview removes the file, sets result code 10 and drops that page,
        // leaving two of three.
        assertEquals(10, shadowOf(preview).getResultCode());
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.viewPagerWpStatus)).getAdapter().getCount());
        // Handing result code 10 back to the status saver makes it reload the tab, which now lists
        // two statuses.
        shadowOf(activity).receiveResult(opened.intent, 10, new Intent());
        assertEquals(2, ((GridView) tab(activity, 0).findViewById(R.id.WorkimageGridStatus)).getAdapter().getCount());
    }

    @Test
    public void aVideoStatusPlaysInThePlayer() {
        WhatsappDwActivity activity = openStatusSaver("com.whatsapp");
        GridView grid = grant(activity, 0, WA, PICKER_GRANT);
        // Position 1 is clip.mp4 in newest-first order.
        WpStatusPreviewActivity preview = Robolectric.buildActivity(WpStatusPreviewActivity.class,
                openPreview(activity, grid, 1).intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewPagerWpStatus);
        View play = null;
        // The pager keeps neighbouring pages laid out too, so the loop keeps the page whose play
        // control is visible. Only the video page shows that control.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View control = pager.getChildAt(i).findViewById(R.id.iconplayer);
            play = control.getVisibility() == View.VISIBLE ? control : play;
        }
        play.performClick();
        Intent started = shadowOf(preview).getNextStartedActivity();
        // The play control must start VideoPlayerStatusActivity, and its VideoView must get the
        // status's file path unchanged.
        assertEquals(VideoPlayerStatusActivity.class.getName(), started.getComponent().getClassName());
        VideoPlayerStatusActivity player = Robolectric.buildActivity(VideoPlayerStatusActivity.class, started).setup().get();
        String clip = ((StatusModelForWp) grid.getAdapter().getItem(1)).getFilePath();
        assertEquals(clip, shadowOf((VideoView) player.findViewById(R.id.displayVV)).getVideoPath());
    }

    @Test
    public void businessTabShowsEveryStatusAndReloadsAfterAPreviewDelete() throws Exception {
        ExternalStorageDocumentsStandIn.fill(WB, "first.jpg", "second.jpg");
        WhatsappDwActivity activity = openStatusSaver("com.whatsapp.w4b");
        // The Business statuses sit in tab 1 and list newest first: second.jpg, then first.jpg.
        GridView grid = grant(activity, 1, WB, PICKER_GRANT);
        assertArrayEquals(new String[]{"second.jpg", "first.jpg"}, names(grid));

        IntentForResult opened = openPreview(activity, grid, 0);
        WpStatusPreviewActivity preview = Robolectric.buildActivity(WpStatusPreviewActivity.class, opened.intent).setup().get();
        confirmDelete(preview);
        // The preview's own result code is handed back here, rather than a fixed 10. The tab's
        // grid is looked up again after the reload.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(preview).getResultCode(), new Intent());
        grid = tab(activity, 1).findViewById(R.id.WorkimageGridStatus);
        assertArrayEquals(new String[]{"first.jpg"}, names(grid));
    }

    @Test
    public void withoutTheAppTheGrantButtonsSaySoAndOpenNoPicker() {
        // With no package installed, each tab's grant button shows the install message for its own
        // app.
        WhatsappDwActivity activity = openStatusSaver();
        tab(activity, 0).findViewById(R.id.permissionbtn).performClick();
        assertEquals("To download status, please install WhatsApp!!!!!", ShadowToast.getTextOfLatestToast());
        selectTab(activity, 1).findViewById(R.id.permissionbtn).performClick();
        assertEquals("Please Install WhatsApp Business For Download Status!!!!!", ShadowToast.getTextOfLatestToast());
        // Neither tap may start the folder picker.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void anUnusableGrantShowsNoStatusesAndAsksAgain() throws Exception {
        ExternalStorageDocumentsStandIn.fill(WB, "first.jpg", "second.jpg");
        WhatsappDwActivity activity = openStatusSaver("com.whatsapp", "com.whatsapp.w4b");
        for (int tab = 0; tab < 2; tab++) {
            // The grant has only read and prefix flags. The tab shows the no-statuses toast,
            // leaves the grid without an adapter and keeps the grant button visible.
            GridView grid = grant(activity, tab, TREES[tab], FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_PREFIX_URI_PERMISSION);
            assertEquals("No statuses found. Please check the folder or try again.", ShadowToast.getTextOfLatestToast());
            assertNull(grid.getAdapter());
            assertEquals(View.VISIBLE, tab(activity, tab).findViewById(R.id.permissionbtn).getVisibility());

            // Granted in full, then revoked while a preview is open: its delete reloads an empty grid.
            IntentForResult opened = openPreview(activity, grant(activity, tab, TREES[tab], PICKER_GRANT), 0);
            confirmDelete(Robolectric.buildActivity(WpStatusPreviewActivity.class, opened.intent).setup().get());
            UriGrantsStandIn.clear();
            // After the grants are cleared, result code 10 still makes the tab reload. The reload
            // finds nothing and gives an empty grid, not a missing adapter.
            shadowOf(activity).receiveResult(opened.intent, 10, new Intent());
            assertEquals(0, ((GridView) tab(activity, tab).findViewById(R.id.WorkimageGridStatus)).getAdapter().getCount());
        }
    }

    /** The status saver as the downloader hub opens it, with the given apps installed. */
    private WhatsappDwActivity openStatusSaver(String... installed) {
        // Each name is registered as an installed package. A call with no names installs nothing,
        // which the no-app test relies on.
        for (String name : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Main screen -> downloader hub -> WhatsApp, as the user goes.
        Activity hub = AppStart.open(next(Robolectric.setupActivity(MainActivity.class), R.id.layout_video_downloader));
        return (WhatsappDwActivity) AppStart.open(next(hub, R.id.imgWp));
    }

    private static Intent next(Activity from, int entry) {
        from.findViewById(entry).performClick();
        // Both the hub and its WhatsApp entry start their next screen for result. An entry that
        // used a plain start would leave this null and fail on .intent.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    private View tab(WhatsappDwActivity activity, int position) {
        // A FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" +
        // position. A page not created yet gives null here and fails at getView.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerWp + ":" + position);
        return fragment.getView();
    }

    private View selectTab(WhatsappDwActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabLayoutForWp)).getTabAt(position).select();
        // Idling lets the tab switch reach the pager before the page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return tab(activity, position);
    }

    /** Taps the tab's grant button and answers the folder picker with the folder's tree. */
    private GridView grant(WhatsappDwActivity activity, int position, String folder, int grantFlags) {
        selectTab(activity, position).findViewById(R.id.permissionbtn).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The grant button must open the document-tree picker. Its answer is a tree for the folder
        // that carries grantFlags.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                ExternalStorageDocumentsStandIn.pickTree(app, folder, grantFlags));
        return waitForGrid(tab(activity, position));
    }

    /** Waits for the fragment's loader and the grid's one-second delay. */
    private GridView waitForGrid(View page) {
        View progressBar = page.findViewById(R.id.progressBar);
        // The loop polls up to 1000 times, 10 ms apart (about ten seconds of real time), until the
        // progress bar is gone. It idles the main looper each time so the loader's result can be
        // delivered, and the sleep gives background work real time to run.
        for (int i = 0; i < 1000 && progressBar.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The looper clock is advanced one second for the grid's delayed fill before the grid is
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page.findViewById(R.id.WorkimageGridStatus);
    }

    private static String[] names(GridView grid) {
        String[] names = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // The model holds an encoded URI. Decoding it and keeping what follows the last '/'
            // gives the file name, so a path ending in %2Fnew.jpg decodes to .../new.jpg and
            // yields new.jpg.
            String path = Uri.decode(((StatusModelForWp) grid.getAdapter().getItem(i)).getFilePath());
            names[i] = path.substring(path.lastIndexOf('/') + 1);
        }
        return names;
    }

    private static View cell(GridView grid, int position) {
        // With a null convertView the adapter builds a new cell bound to that position, separate
        // from any cell on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void tapSelectAll(View page) {
        CheckBox selectAll = page.findViewById(R.id.selectAllStatus);
        // The box is pressed around the click, as a finger tap would leave it, and then released
        // so it does not stay pressed.
        selectAll.setPressed(true);
        selectAll.performClick();
        selectAll.setPressed(false);
    }

    private static IntentForResult openPreview(WhatsappDwActivity activity, GridView grid, int position) {
        // Tapping the cell's image starts the preview for result, which is read back from the
        // activity's shadow.
        cell(grid, position).findViewById(R.id.gridImage).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Taps the grid's Delete and agrees (the dialog's "yes" is its negative button). */
    private static void deleteSelected(View page) {
        page.findViewById(R.id.deleteStatus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the deletion's posted work finish before the caller checks disk and grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDelete(WpStatusPreviewActivity preview) {
        // The preview's dialog is an AppCompat AlertDialog, so it is found through ShadowDialog
        // rather than ShadowAlertDialog, and there the agreeing button is the positive one.
        preview.findViewById(R.id.deleteStatusWp).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File savedFolder() {
        // Saved statuses land in the public Downloads directory, under
        // UtilsWpStatusData.SAVE_FOLDER.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UtilsWpStatusData.SAVE_FOLDER);
    }
}
