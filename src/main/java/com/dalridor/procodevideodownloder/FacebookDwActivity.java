/*
 * Takes a Facebook post link, typed or pasted from the clipboard, asks a remote service for a
 * direct video URL and hands that URL to the system DownloadManager to save into the public
 * Downloads folder. The Download tap first checks the text and the connection. It then shows a
 * non-cancelable progress dialog and starts a FacebookLink task. That task fetches a JSON body in
 * the background, and onPostExecute either enqueues the download or shows the trending-video
 * dialog. A 10-second timer on a main-thread Handler runs alongside it and cancels the task,
 * falling back to the same dialog. onDestroy removes the timer and cancels the latest task, and
 * screen navigation runs through the ad manager's callback.
 */
package com.dalridor.procodevideodownloder;

import android.app.Dialog;
import android.app.DownloadManager;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FacebookDwActivity extends AppCompatActivity {
    private TextView txtPaste;
    private EditText editSearch;
    private TextView txtDownload;
    private FrameLayout frameLayout, big_native;
    private AdsManagerCnt adControllerlocalInstance;
    private PrefrenceManagerWithAd prefrensAd;
    private ImageView imgHowToDw, imgDownloaded, imgBack;
    private Context context;
    private Dialog dialogHowtoDw, dialog, dialogProgressbar;
    boolean shouldExecuteOnResume;
    /**
     * Holds the most recent request only; each Download tap replaces it, so onDestroy can cancel
     * just this one.
     */
    private FacebookLink facebookLink;

    /**
     * Returns the text of the first clipboard item, or null when there is no clip, the clip is
     * empty or its first item carries no text.
     */
    public static String getCopyLink(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            android.content.ClipData clipData = clipboardManager.getPrimaryClip();
            //noinspection DataFlowIssue
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence copiedLink = clipData.getItemAt(0).getText();
                return copiedLink != null ? copiedLink.toString() : null;
            }
        }
        return null;
    }

    /**
     * True only for an active network that reports both INTERNET and VALIDATED, the latter meaning
     * the system confirmed real connectivity; a missing manager, network or capabilities gives
     * false.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network;
        NetworkCapabilities capabilities;

        if (connectivityManager != null) {
            network = connectivityManager.getActiveNetwork();
            if (network == null) return false;
            capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) return false;
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_dw);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();

        frameLayout = findViewById(R.id.small_native);
        // Two native slots are filled, using ids stored under the keys "nativeidd" and "nativeid".
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeidd"), 2, frameLayout, true);

        shouldExecuteOnResume = false;
        big_native = findViewById(R.id.big_native);
        adControllerlocalInstance.newreleasenativePreloadExtra(this, prefrensAd.getString("nativeid"), 1, big_native, true);
        //Progress bar show dialog
        dialogProgressbar = new Dialog(FacebookDwActivity.this);
        dialogProgressbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogProgressbar.setCancelable(false);
        dialogProgressbar.setContentView(R.layout.progressbar_dialog);
        dialogProgressbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must run before the listeners below, since they are attached to the views this method
        // looks up.
        initData();

        imgBack.setOnClickListener(view -> onBackPressed());
        imgDownloaded.setOnClickListener(view -> {
            Intent intent = new Intent(FacebookDwActivity.this, DownloadedVideo.class);
            adControllerlocalInstance.showInterAdCallBack(FacebookDwActivity.this, () -> startActivity(intent));
        });
        imgHowToDw.setOnClickListener(view -> howToDownload());
        txtPaste.setOnClickListener(view -> {
            // Pasted text is taken as is; it is checked only when Download is tapped.
            String copiedLink = getCopyLink(FacebookDwActivity.this);
            if (copiedLink != null) {
                editSearch.setText(copiedLink);
            } else {
                Toast.makeText(this, "Please First Copy Link", Toast.LENGTH_SHORT).show();
            }
        });
        txtDownload.setOnClickListener(view -> {
            String linkStr = editSearch.getText().toString();
            // Checks run in order: empty text, then a plain substring test for "facebook.com", so
            // "m.facebook.com/..." passes while a link on another domain is rejected, then
            // connectivity.
            if (linkStr.isEmpty()) {
                Toast.makeText(this, "Please Enter a Link", Toast.LENGTH_SHORT).show();
            } else if (!linkStr.contains("facebook.com")) {
                Toast.makeText(this, "Please enter a valid Facebook link", Toast.LENGTH_SHORT).show();
            } else {
                if (isInternetConnected(this)) {
                    dialogProgressbar.show();
                    // An AsyncTask runs only once, so each tap builds a new task.
                    facebookLink = new FacebookLink(this, linkStr);
                    facebookLink.execute();
                } else {
                    Toast.makeText(this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        txtPaste = findViewById(R.id.txtPaste);
        editSearch = findViewById(R.id.editSearch);
        txtDownload = findViewById(R.id.txtDownload);
        imgHowToDw = findViewById(R.id.imgHowToDw);
        imgDownloaded = findViewById(R.id.imgDownloaded);
        imgBack = findViewById(R.id.imgBack);
    }

    private void howToDownload() {
        // A fresh dialog per tap; because it is not cancelable, only its button closes it.
        dialogHowtoDw = new Dialog(FacebookDwActivity.this);
        dialogHowtoDw.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHowtoDw.setCancelable(false);
        dialogHowtoDw.setContentView(R.layout.howtodw_dialog);
        dialogHowtoDw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button txtDownload = dialogHowtoDw.findViewById(R.id.txtDownload);
        txtDownload.setOnClickListener(view -> dialogHowtoDw.dismiss());
        dialogHowtoDw.show();
    }

    @Override
    public void onBackPressed() {
        adControllerlocalInstance.showInterAdCallBack(FacebookDwActivity.this, () -> super.onBackPressed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request and its timeout end with the screen, so neither shows a dialog on it.
        if (facebookLink != null) {
            // The timer is removed first so it cannot fire later, and cancel(true) also makes
            // AsyncTask skip onPostExecute.
            facebookLink.handler.removeCallbacks(facebookLink.timeoutRunnable);
            facebookLink.cancel(true);
        }
    }

    private void showTrendingVideoDialog() {
        dialog = new Dialog(FacebookDwActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.trending_video_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtDownload = dialog.findViewById(R.id.txtDownload);
        // The dialog is dismissed right away, while opening TrendingVideo waits for the ad
        // manager's callback.
        txtDownload.setOnClickListener(v -> {
            Intent intent = new Intent(FacebookDwActivity.this, TrendingVideo.class);
            adControllerlocalInstance.showInterAdCallBack(FacebookDwActivity.this, () -> startActivity(intent));
            dialog.dismiss();
        });
        dialog.show();
    }

    // Method to download video
    private void downloadVideo(String videoUrl) {

        // Create a download request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        request.setTitle("Downloading video");
        request.setDescription("Downloading Facebook video");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // Set the destination for the downloaded file
        String videoName = extractUniqueSegment(videoUrl);
        Log.d("fbVideo", videoName);
        // Saves into the public Downloads directory, the folder whose path DownloadedVideo's
        // "%Download%" filter picks up.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoName);

        // Enqueue the download
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned download id is discarded; progress is visible only through the system
        // notification.
        downloadManager.enqueue(request);
    }
    // Last path segment of the URL, without the query string
    private String extractUniqueSegment(String url) {
        // Example: for "a/b/clip.mp4?x=1" end is the index of '?', the backward search finds the
        // slash before "clip.mp4", and that name is returned. Without '?' end is the full length,
        // and without any '/' start becomes 0.
        int end = url.indexOf('?');
        if (end == -1) {
            end = url.length();
        }
        int start = url.lastIndexOf('/', end) + 1;
        return url.substring(start, end);
    }

    /**
     * Inner class so its callbacks can use the activity's progress dialog, trending dialog and
     * downloadVideo.
     */
    public class FacebookLink extends AsyncTask<Void, Void, String> {

        private static final String TAG = "FacebookVideoUrlTask";
        private final Context context;
        private final String link;
        /**
         * A no-argument Handler binds to the looper of the thread that constructs it, here the
         * main thread from the click listener, so the timeout runs on the UI thread.
         */
        private final Handler handler = new Handler();
        /**
         * Written in onPostExecute and read by the timeout, both on the main thread, so whichever
         * runs first decides the outcome.
         */
        private boolean taskCompleted = false;
        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!taskCompleted) {
                    // A result that comes after the fallback is dropped.
                    cancel(true);
                    // The progress dialog must be closed here because a cancelled task never
                    // reaches onPostExecute.
                    dialogProgressbar.dismiss();
                    showTrendingVideoDialog();
                }
            }
        };

        public FacebookLink(Context context, String link) {
            this.context = context;
            this.link = link;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Start the timeout handler
            handler.postDelayed(timeoutRunnable, 10000);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // The Facebook link is URL-encoded as UTF-8 so its own '?', '&' and '/' stay
                // inside the single url query parameter.
                URL netUrl = new URL("https://api.example/videodownloaderapis/fbdownloader.php?url="
                        + URLEncoder.encode(this.link, "UTF-8"));
                Log.d("Facebook_url", netUrl.toString());

                connection = (HttpURLConnection) netUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // getInputStream throws for HTTP error statuses, which lands in the catch and
                // returns null.
                InputStream stream = connection.getInputStream();
                String line;

                if (stream != null) {
                    reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line endings, so each line is re-joined with "\n".
                        builder.append(line).append("\n");
                    }
                    // An empty body is treated the same as a failed request.
                    if (builder.length() == 0) {
                        return null;
                    }
                    return builder.toString();
                }
                return null;
            } catch (Exception e) {
                // Every failure returns null, which onPostExecute turns into the trending-video
                // dialog.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    // The connection is released first; a failure while closing the reader
                    // afterwards is only logged.
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Marking completion and removing the timer before any other step keeps the timeout
            // from also showing its dialog.
            taskCompleted = true;
            handler.removeCallbacks(timeoutRunnable);
            dialogProgressbar.dismiss();
            if (result != null) {
                try {
                    // The body must parse as a JSON object with a "url" key; a parse error or a
                    // missing key both fall back to the trending-video dialog.
                    JSONObject jsonResponse = new JSONObject(result);
                    if (jsonResponse.has("url")) {
                        String videoUrlResponse = jsonResponse.optString("url");
                        Log.d(TAG, videoUrlResponse);
                        // Shown through the context passed in when the task was created, which is
                        // the activity itself.
                        Toast.makeText(context, "Downloading Start, Show progress in Notification Bar", Toast.LENGTH_SHORT).show();
                        downloadVideo(videoUrlResponse);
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
}
