/*
 * Drives the three link downloaders through the downloader hub under Robolectric, against a local
 * API server started before each test with three known video names. Each test opens MainActivity,
 * then the hub, then a downloader, puts a link on the clipboard, taps Paste and Download, and
 * checks what follows: a DownloadManager request, a toast, a fallback dialog or a started screen.
 * setUp also grants the media permissions and reports a validated internet network. tearDown stops
 * the server unless a test has already stopped it.
 */
package com.dalridor.procodevideodownloder;

import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.dalridor.procodevideodownloder.standin.DownloaderApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The downloader hub and the three link downloaders against the downloader API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinkDownloaderTest {
    /**
     * Index i of these four arrays describes one site: its hub entry, its name in messages, its
     * link pattern with %s for the video name, and the API base that the download URI must start
     * with.
     */
    private static final int[] DOWNLOADERS = {R.id.imgInstagram, R.id.imgFb, R.id.imgTwitter};
    private static final String[] SITES = {"Instagram", "Facebook", "Twitter"};
    private static final String[] LINKS = {"https://www.instagram.com/reel/%s/?igsh=a1",
            "https://www.facebook.com/watch/%s", "https://x.com/someone/status/%s"};
    private static final String[] APIS = {"https://downloader-api.example", "https://api.example",
            "https://api.downloader.example"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    private DownloaderApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // These are the names the server resolves; the fallback test relies on nosuchvideo not
        // being among them.
        server = DownloaderApiStandIn.start("sunset", "harbour", "skate");
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is given both an internet and a validated capability, so a connection
        // is reported until a test removes it.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        // Null when the fallback test has already stopped the server, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    /** Clicks the view and starts the screen the click asked for. */
    static Activity open(Activity from, int viewId) {
        // The click only records the intent; AppStart.open builds the named activity from it and
        // takes it through setup.
        from.findViewById(viewId).performClick();
        return AppStart.open(shadowOf(from).getNextStartedActivity());
    }

    private static Activity downloader(int hubEntry) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two hops, as a user goes: MainActivity to the hub through layout_video_downloader, then
        // the hub to the downloader behind hubEntry.
        return open(open(main, R.id.layout_video_downloader), hubEntry);
    }

    /** Copies the link and taps Paste and Download. */
    private static void tap(Activity downloader, String link) {
        // The link goes through the clipboard. Both taps then run on the main thread with no
        // idling between them.
        downloader.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", link));
        downloader.findViewById(R.id.txtPaste).performClick();
        downloader.findViewById(R.id.txtDownload).performClick();
    }

    /** Taps as above and waits until the answer is handled. */
    private static void send(Activity downloader, String link) throws InterruptedException {
        tap(downloader, link);
        // The latest dialog right after the Download tap is taken to be the progress dialog it
        // opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 200 times with 25 ms sleeps, about five seconds, idling the main looper
        // each time so posted results can run and dismiss the dialog. A dialog still showing after
        // that is left for the assertions to catch.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachDownloaderEnqueuesTheVideoTheApiResolves() throws Exception {
        String[] videos = {"sunset", "harbour", "skate"};
        // A new MainActivity and downloader are built each round, yet the DownloadManager shadow
        // keeps earlier requests. So round i expects i + 1 requests and checks the one at index i.
        for (int i = 0; i < 3; i++) {
            Activity downloader = downloader(DOWNLOADERS[i]);
            send(downloader, String.format(LINKS[i], videos[i]));
            ShadowDownloadManager downloads = shadowOf(downloader.getSystemService(DownloadManager.class));
            assertEquals(SITES[i], i + 1, downloads.getRequestCount());
            DownloadManager.Request request = downloads.getRequest(i);
            // For i = 1 this expects APIS[1] + /videos/harbour.mp4, and the destination must end
            // in the public Downloads directory under that same file name.
            assertEquals(APIS[i] + "/videos/" + videos[i] + ".mp4", shadowOf(request).getUri().toString());
            assertTrue(shadowOf(request).getDestination().getPath()
                    .endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/" + videos[i] + ".mp4"));
        }
    }

    @Test
    public void aScreenClosedBeforeTheAnswerShowsAndDownloadsNothing() throws Exception {
        Class<?>[] screens = {InstagramDwActivity.class, FacebookDwActivity.class, TwitterDwActivity.class};
        for (int i = 0; i < 3; i++) {
            // Built directly rather than through the hub, so the controller can destroy the screen
            // right after the tap.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            tap(screen.get(), String.format(LINKS[i], "sunset"));
            Dialog progress = ShadowDialog.getLatestDialog();
            // Destroyed before any idling, so no answer can have been handled yet.
            screen.pause().stop().destroy();
            // The serial executor runs this once the request has ended.
            CountDownLatch answered = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
            // The wait is bounded at ten seconds. The eleven-second idle then runs any main-thread
            // callbacks posted meanwhile, delayed ones included, before the checks.
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // The same progress dialog is still the latest, so neither a result nor a fallback
            // dialog appeared for the destroyed screen.
            assertSame(SITES[i], progress, ShadowDialog.getLatestDialog());
            // Zero after every round, so no round enqueued anything, even though requests would
            // accumulate across rounds.
            assertEquals(SITES[i], 0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        }
    }

    @Test
    public void emptyFieldOtherSiteAndNoNetworkGiveTheirMessages() throws Exception {
        // Without active network info, a link that passes the site check gets the connection
        // message in all three rounds.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int i = 0; i < 3; i++) {
            Activity downloader = downloader(DOWNLOADERS[i]);
            EditText editSearch = downloader.findViewById(R.id.editSearch);
            // The three checks run in order: an empty field, then another site's link, then a
            // valid link with no network.
            downloader.findViewById(R.id.txtDownload).performClick();
            assertEquals("Please Enter a Link", ShadowToast.getTextOfLatestToast());
            // (i + 1) % 3 picks the next site's pattern, so round 2 wraps to the first site. The
            // text is typed into the field directly, without the clipboard.
            editSearch.setText(String.format(LINKS[(i + 1) % 3], "sunset"));
            downloader.findViewById(R.id.txtDownload).performClick();
            assertEquals("Please enter a valid " + SITES[i] + " link", ShadowToast.getTextOfLatestToast());
            editSearch.setText(String.format(LINKS[i], "sunset"));
            downloader.findViewById(R.id.txtDownload).performClick();
            assertEquals("Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unresolvedLinkOrServerDownGivesTheFallbackThatOpensTrending() throws Exception {
        // Rounds 0 to 2 send a name the server does not resolve. From round 3 the server is down
        // and each site is tried again with a known name, and both cases must end in the same
        // showing fallback dialog.
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                server.stop();
                // Nulled so tearDown does not stop it again.
                server = null;
            }
            Activity downloader = downloader(DOWNLOADERS[i % 3]);
            send(downloader, String.format(LINKS[i % 3], i < 3 ? "nosuchvideo" : "sunset"));
            Dialog fallback = ShadowDialog.getLatestDialog();
            assertTrue(SITES[i % 3], fallback.isShowing());
            // The fallback dialog's own txtDownload button starts TrendingVideo rather than a
            // download.
            fallback.findViewById(R.id.txtDownload).performClick();
            assertEquals(TrendingVideo.class.getName(),
                    shadowOf(downloader).getNextStartedActivity().getComponent().getClassName());
        }
        // None of the six rounds enqueued a download.
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void hubEntriesOpenTheirScreensOrAskForStorage() throws Exception {
        // One hub serves all clicks. getNextStartedActivity pops each intent, so every check sees
        // only the one its own click started.
        Activity hub = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.layout_video_downloader);
        // entries and screens pair by index. The second loop starts at 1, so the trending entry is
        // not checked for a permission request.
        int[] entries = {R.id.layoutTrendingVideo, R.id.imgInstagram, R.id.imgFb, R.id.imgTwitter, R.id.imgWp,
                R.id.linMyDownload, R.id.linVideoPlayer};
        Class<?>[] screens = {TrendingVideo.class, InstagramDwActivity.class, FacebookDwActivity.class,
                TwitterDwActivity.class, WhatsappDwActivity.class, DownloadedVideo.class, HostActivity.class};
        for (int i = 0; i < entries.length; i++) {
            hub.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // With video access denied, every other entry starts only the system permission request,
        // for READ_MEDIA_VIDEO alone, and no screen.
        shadowOf(app).denyPermissions(READ_MEDIA_VIDEO);
        for (int i = 1; i < entries.length; i++) {
            hub.findViewById(entries[i]).performClick();
            Intent asked = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), "android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
            assertNull(shadowOf(hub).getNextStartedActivity());
            assertEquals(Arrays.asList(READ_MEDIA_VIDEO),
                    Arrays.asList(shadowOf(hub).getLastRequestedPermission().requestedPermissions));
            // The user refuses, which lets the next tap ask again.
            shadowOf(hub).receiveResult(asked, Activity.RESULT_CANCELED, new Intent());
        }
    }
}
