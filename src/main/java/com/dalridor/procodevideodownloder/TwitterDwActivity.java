/*
 * Lets the user paste an X or Twitter post link, checks it, and asks a remote API for the video's
 * direct URL, which it then queues with the system DownloadManager. The download button starts
 * TwitterLink, an AsyncTask that fetches the API reply off the main thread while a blocking
 * progress dialog shows and a 10-second Handler timeout runs alongside it. Whichever finishes
 * first on the main thread dismisses the dialog and stops the other. A JSON reply with a url field
 * leads to downloadVideo; any other outcome opens a dialog pointing to trending videos.
 */
package com.dalridor.procodevideodownloder;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class TwitterDwActivity extends AppCompatActivity {
    private Dialog dialogProgressbar, dialog,dialogHowtoDw;
    private TextView txtPaste, txtDownload;
    private EditText editSearch;
    boolean shouldExecuteOnResume;
    private ImageView imgHowToDw, imgDownloaded, imgBack ;
    private PrefrenceManagerWithAd prefrensAd;
    private Context context;
    private AdsManagerCnt adControllerlocalInstance;
    private FrameLayout frameLayout,big_native;
    /**
     * The running lookup, kept so onDestroy can stop it and its timeout; it is replaced on each
     * accepted download tap.
     */
    private TwitterLink twitterLink;

    /**
     * Returns the text of the first clip item, or null when the clipboard is empty or that item
     * has no text, such as a URI-only clip. Callers treat null as nothing to paste.
     */
    public static String getCopyLink(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence text = clipData.getItemAt(0).getText();
                return text != null ? text.toString() : null;
            }
        }
        return null;
    }


    /**
     * Counts a network only when it offers internet and the system has also validated it, so a
     * Wi-Fi connection stuck behind a sign-in page returns false. Having no active network also
     * returns false.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_dw);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);

        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);

        // Two native ads load from different preference keys: nativeidd into the small frame here
        // and nativeid into the large frame below.
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeidd"), 2, frameLayout, true);
        shouldExecuteOnResume = false;

        big_native=findViewById(R.id.big_native);
        adControllerlocalInstance.newreleasenativePreloadExtra(this,prefrensAd.getString("nativeid"),1,big_native, true);

        dialogProgressbar = new Dialog(TwitterDwActivity.this);
        dialogProgressbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user cannot dismiss it while a request runs; only onPostExecute
        // or the timeout dismisses it.
        dialogProgressbar.setCancelable(false);
        dialogProgressbar.setContentView(R.layout.progressbar_dialog);
        dialogProgressbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txtPaste = findViewById(R.id.txtPaste);
        editSearch = findViewById(R.id.editSearch);
        txtDownload = findViewById(R.id.txtDownload);
        imgHowToDw = findViewById(R.id.imgHowToDw);
        imgDownloaded = findViewById(R.id.imgDownloaded);
        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(view -> {
            onBackPressed();
        });

        imgDownloaded.setOnClickListener(view -> {
            Intent intent = new Intent(TwitterDwActivity.this, DownloadedVideo.class);
            adControllerlocalInstance.showInterAdCallBack(this, () -> startActivity(intent));

        });

        imgHowToDw.setOnClickListener(view -> {
            howToDownload();
        });

        txtPaste.setOnClickListener(view -> {
            // A null from the clipboard helper leaves the field unchanged and shows a hint
            // instead.
            String copiedText = getCopyLink(TwitterDwActivity.this);
            if (copiedText != null) {
                editSearch.setText(copiedText);
            } else {
                Toast.makeText(TwitterDwActivity.this, "Please first copy link", Toast.LENGTH_SHORT).show();
            }
        });

        txtDownload.setOnClickListener(view -> {
            String link = editSearch.getText().toString();
            if (link.isEmpty()) {
                Toast.makeText(TwitterDwActivity.this, "Please Enter a Link", Toast.LENGTH_SHORT).show();
            } else if (!link.matches("(?s).*\\b(x|twitter)\\.com\\b.*")) {
                Toast.makeText(TwitterDwActivity.this, "Please enter a valid Twitter link", Toast.LENGTH_SHORT).show();
            } else {
                // The connectivity check runs before the dialog appears, so a tap while offline
                // only shows a toast.
                if (isInternetConnected(TwitterDwActivity.this)) {
                    dialogProgressbar.show();
                    // Cancelled in onDestroy, so the task can't show anything after the activity
                    // has gone.
                    twitterLink = new TwitterLink(TwitterDwActivity.this, link);
                    twitterLink.execute();
                } else {
                    Toast.makeText(TwitterDwActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void howToDownload() {
        // A new dialog is built on every tap, and it can be closed only with its own button.
        dialogHowtoDw = new Dialog(TwitterDwActivity.this);
        dialogHowtoDw.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHowtoDw.setCancelable(false);
        dialogHowtoDw.setContentView(R.layout.howtodw_dialog);
        dialogHowtoDw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button txtDownload = dialogHowtoDw.findViewById(R.id.txtDownload);
        txtDownload.setOnClickListener(view -> {
            dialogHowtoDw.dismiss();
        });

        dialogHowtoDw.show();
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen waits until the ad manager runs this callback.
        adControllerlocalInstance.showInterAdCallBack(this, () -> {
            super.onBackPressed();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (twitterLink != null) {
            // Removing the queued timeout is needed as well as cancelling, because the timeout is
            // posted to the main thread separately from the task and would otherwise still run its
            // dialog code.
            twitterLink.handler.removeCallbacks(twitterLink.timeoutRunnable);
            twitterLink.cancel(true);
        }
    }

    public class TwitterLink extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final String link;

        /**
         * The task is constructed on the main thread in the click listener, so this Handler and
         * its timeout run there too.
         */
        private final Handler handler = new Handler();
        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread like onPostExecute, so this flag is read without a race.
                // The task is cancelled, so a result that comes after the timeout is dropped.
                if (!taskCompleted) {
                    cancel(true);
                    dialogProgressbar.dismiss();
                    showTrendingVideoDialog();
                }
            }
        };

        /**
         * Set only in onPostExecute; a result that arrives after 10 s never reaches it, since the
         * timeout cancels the task.
         */
        private boolean taskCompleted = false;

        public TwitterLink(Context context, String link) {
            this.context = context;
            this.link = link;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts the clock just before the background work begins; onPostExecute removes it
            // when a result arrives in time.
            handler.postDelayed(timeoutRunnable, 10000); // 10-second timer
        }

        @Override
        protected String doInBackground(Void... voids) {
            String APIURL = "https://api.downloader.example/videodownloaderapis/twitter.php?url=";
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // The pasted link is URL-encoded as the value of the url query parameter.
                URL url = new URL(APIURL + URLEncoder.encode(link, "UTF-8"));
                Log.d("Twitter_url", url.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                // Only HTTP 200 is read. Any other status falls through to return null, and so
                // does any exception.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so a multi-line reply is joined into one
                        // string, which JSON parsing still accepts.
                        result.append(line);
                    }
                    return result.toString();
                } else {
                    Log.e("Twitter_url", "GET request not worked"); // Log failed request
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the connection and reader are released before
                // returning.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            taskCompleted = true;
            // The timeout is removed before the result is handled, so it cannot also fire and open
            // the fallback dialog over the download.
            handler.removeCallbacks(timeoutRunnable);
            dialogProgressbar.dismiss();

            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply counts as success only when it is JSON with a url key. A missing
                    // key, unparsable text or a null result all lead to the trending-video dialog.
                    if (jsonObject.has("url")) {
                        String videoUrl = jsonObject.optString("url");
                        Log.d("Twitter_uri", videoUrl);
                        Toast.makeText(context, "Downloading Start, Show progress in Notification Bar", Toast.LENGTH_SHORT).show();
                        downloadVideo(videoUrl);
                    } else {
                        showTrendingVideoDialog();
                    }
                } catch (Exception e) {
                    showTrendingVideoDialog();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } else {
                showTrendingVideoDialog();
            }
        }
    }

    private void downloadVideo(String videoUrl) {
        // DownloadManager fetches the file in its own system service, so the download continues
        // after this activity closes and reports progress and completion in a notification.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        request.setTitle("Downloading video");
        request.setDescription("Downloading Twitter video");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        String videoName = extractUniqueSegment(videoUrl);
        Log.d("twitterVideo", videoName);
        // Saved in the public Downloads folder under the last path segment of the video URL.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoName);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    private String extractUniqueSegment(String videoUrl) {
        int endIndex = videoUrl.indexOf('?');
        if (endIndex == -1) {
            endIndex = videoUrl.length();
        }
        int startIndex = videoUrl.lastIndexOf('/', endIndex) + 1;
        return videoUrl.substring(startIndex, endIndex);
    }

    private void showTrendingVideoDialog() {
        dialog = new Dialog(TwitterDwActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the progress dialog, this one closes when the user taps outside it or presses
        // back.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.trending_video_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtDownload = dialog.findViewById(R.id.txtDownload);
        txtDownload.setOnClickListener(view -> {
            Intent intent = new Intent(TwitterDwActivity.this, TrendingVideo.class);
            // The dialog closes right away, without waiting for the ad callback that starts
            // TrendingVideo.
            adControllerlocalInstance.showInterAdCallBack(this, () -> startActivity(intent));
            dialog.dismiss();
        });

        dialog.show();
    }

}
