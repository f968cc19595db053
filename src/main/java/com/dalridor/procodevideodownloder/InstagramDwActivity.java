/*
 * Takes an Instagram link typed or pasted by the user, asks a remote downloader service for the
 * direct video address on a background task, and queues that address with the system
 * DownloadManager into the public Downloads folder. The Download button checks in order for empty
 * input, an instagram.com substring and a validated connection, then shows a non-cancelable
 * progress dialog and starts InstagramLink. The task and its 10 s timeout race: whichever runs
 * first closes the progress dialog. Every failure path (timeout, non-200 reply, exception, or JSON
 * without a url key) ends in the dialog that offers the trending videos screen instead. Moving to
 * other screens or back goes through the interstitial ad callback.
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

public class InstagramDwActivity extends AppCompatActivity {
    private TextView txtDownload, txtPaste;
    private Dialog dialog, dialogProgressbar, dialogHowtoDw;
    private EditText editSearch;

    private ImageView imgBack, imgHowToDw, imgDownloaded;
    /**
     * Holds the application context, not the activity; dialogs and toasts here are built from
     * InstagramDwActivity.this or the task's own context instead.
     */
    private Context context;

    private PrefrenceManagerWithAd prefrensAd;
    private FrameLayout frameLayout, big_native;
    boolean shouldExecuteOnResume;
    private AdsManagerCnt adControllerlocalInstance;
    /**
     * Holds only the most recently started request, which is the one onDestroy cancels along with
     * its timeout.
     */
    private InstagramLink instagramLink;

    /**
     * Returns the text of the first item on the primary clip, or null when the clipboard service,
     * the clip, its items or the first item's text is missing; a copied empty string is returned
     * as is.
     */
    public static String getCopyLink(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence text = clipData.getItemAt(0).getText();
                if (text != null) {
                    return text.toString();
                }
            }
        }
        return null;
    }

    /**
     * True only when the active network has both the INTERNET and the VALIDATED capability, so a
     * joined network that has not passed the system connectivity check counts as offline; no
     * active network gives false.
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
        setContentView(R.layout.activity_instagram_dw);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeidd"), 2,frameLayout,true);
        shouldExecuteOnResume = false;

        big_native = findViewById(R.id.big_native);
        adControllerlocalInstance.newreleasenativePreloadExtra(this, prefrensAd.getString("nativeid"),1 ,big_native,true);
        dialogProgressbar = new Dialog(InstagramDwActivity.this);
        dialogProgressbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back and outside taps cannot close it while the request runs; only
        // onPostExecute or the timeout dismiss it.
        dialogProgressbar.setCancelable(false);
        dialogProgressbar.setContentView(R.layout.progressbar_dialog);
        dialogProgressbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txtPaste = findViewById(R.id.txtPaste);
        editSearch = findViewById(R.id.editSearch);
        txtDownload = findViewById(R.id.txtDownload);
        imgHowToDw = findViewById(R.id.imgHowToDw);
        imgDownloaded = findViewById(R.id.imgDownloaded);
        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(v -> {
            onBackPressed();
        });

        imgDownloaded.setOnClickListener(v -> {
            Intent intent = new Intent(InstagramDwActivity.this, DownloadedVideo.class);
            // The intent is built first and started only from the ad callback, so the screen opens
            // after the interstitial step.
            adControllerlocalInstance.showInterAdCallBack(this, () -> startActivity(intent));
        });

        imgHowToDw.setOnClickListener(v -> {

         howToDownload();
        });
        txtPaste.setOnClickListener(view -> {
            String text = getCopyLink(InstagramDwActivity.this);

            if (text!=null)
            {
                // Replaces whatever is in the field rather than appending to it.
                editSearch.setText(text);
            }
            else
            {
                Toast.makeText(this, "Please First Copy Link", Toast.LENGTH_SHORT).show();
            }
        });
        txtDownload.setOnClickListener(v -> {
            String link = editSearch.getText().toString().trim();

            if (link.isEmpty()) {
                Toast.makeText(InstagramDwActivity.this, "Please Enter a Link", Toast.LENGTH_SHORT).show();
            }
            else {
                // Only a substring check: any text containing instagram.com passes, e.g. "see
                // instagram.com/p/abc" is sent to the service exactly as typed.
                if (!link.contains("instagram.com")) {
                    Toast.makeText(InstagramDwActivity.this, "Please enter a valid Instagram link", Toast.LENGTH_SHORT).show();
                }else {
                    if (isInternetConnected(InstagramDwActivity.this)) {
                        dialogProgressbar.show();
                        // A new task is made per tap because an AsyncTask runs only once; its
                        // Handler is built here on the UI thread, so the timeout later runs on the
                        // main thread.
                        instagramLink = new InstagramLink(InstagramDwActivity.this, link);
                        instagramLink.execute();
                    } else {
                        Toast.makeText(InstagramDwActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh non-cancelable dialog on every tap; its only button is the one way to close
     * it.
     */
    private void howToDownload() {
        dialogHowtoDw = new Dialog(InstagramDwActivity.this);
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

    /**
     * Shows the interstitial first and leaves the screen only from its callback; the toolbar back
     * icon goes through this same path.
     */
    @Override
    public void onBackPressed() {
        adControllerlocalInstance.showInterAdCallBack(this, () -> {
            super.onBackPressed();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request and its timeout end with the screen, so neither shows a dialog on it.
        if (instagramLink != null) {
            // Only the latest task is reachable through the field; cancel(true) requests
            // interruption of its worker thread and makes AsyncTask skip onPostExecute.
            instagramLink.handler.removeCallbacks(instagramLink.timeoutRunnable);
            instagramLink.cancel(true);
        }
    }

    /**
     * Fetches the direct video address for one link off the UI thread; onPreExecute, onPostExecute
     * and the timeout all run on the main thread, so taskCompleted is only touched there.
     */
    public class InstagramLink extends AsyncTask<Void, Void, String> {
        private final String link;
        private final Context context;
        private final Handler handler = new Handler();
        /**
         * Set only by onPostExecute; the timeout reads it so it stays silent once a result has
         * been handled.
         */
        private boolean taskCompleted = false;

        public InstagramLink(Context context, String link) {
            this.context = context;
            this.link = link;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // After 10000 ms (10 s) without a result the timeout closes the progress dialog,
            // shows the fallback dialog and cancels the task, so a late result is dropped.
            handler.postDelayed(timeoutRunnable, 10000);
        }

        /**
         * Guarded by taskCompleted as well as removed in onPostExecute, so a result handled first
         * is never followed by the fallback dialog.
         */
        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!taskCompleted) {
                    cancel(true);

                    dialogProgressbar.dismiss();

                    showTrendingVideoDialog();
                }
            }
        };

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // The user's link goes URL-encoded as UTF-8 into the url query parameter, so
                // characters such as ? and & in it stay part of the value.
                URL url = new URL("https://downloader-api.example/videodownloaderapis/insta.php?url="
                        + URLEncoder.encode(link, "UTF-8"));
                Log.d("Instagram_url", url.toString());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                // Any status but 200 falls through to return null, which onPostExecute turns into
                // the fallback dialog.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, which keeps a JSON body intact but
                        // drops its newlines.
                        response.append(line);
                    }
                    return response.toString();
                } else {
                    Log.e("Instagram_url", "GET request not worked");
                }
            } catch (Exception e) {
                // Every exception, such as a malformed URL or an I/O error, is reported to
                // Crashlytics and ends in a null result rather than a crash.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike; a value already returned from the try block
                // is kept.
                if (urlConnection != null) {
                    urlConnection.disconnect();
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

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            taskCompleted = true;
            handler.removeCallbacks(timeoutRunnable);

            dialogProgressbar.dismiss();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("url")) {
                        String videoUrl = jsonObject.optString("url");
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

    /**
     * Builds a new cancelable dialog each time, replacing the dialog field; its button hands the
     * TrendingVideo start to the interstitial callback and closes the dialog right after that call
     * returns.
     */
    private void showTrendingVideoDialog() {

        dialog = new Dialog(InstagramDwActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.trending_video_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtDownload = dialog.findViewById(R.id.txtDownload);
        txtDownload.setOnClickListener(view -> {
            Intent intent = new Intent(InstagramDwActivity.this, TrendingVideo.class);
            adControllerlocalInstance.showInterAdCallBack(this, () -> {
                startActivity(intent);
            });
            dialog.dismiss();
        });

        dialog.show();
    }

        /**
         * DownloadManager shows progress and a finished notification itself; the file goes to the
         * public Downloads folder under the last path segment of the URL.
         */
        private void downloadVideo(String fileUrl) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setTitle("Downloading video");
            request.setDescription("Downloading Instagram video");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            String videoName = extractUniqueSegment(fileUrl);
            Log.d("videoName",videoName);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoName);

            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        }
    private String extractUniqueSegment(String url) {

        // The name ends at the query, so a '/' inside the query does not start it.
        int queryIndex = url.indexOf('?');

        if (queryIndex == -1) {

            queryIndex = url.length();
        }

        int lastIndex = url.lastIndexOf('/', queryIndex);

        return url.substring(lastIndex + 1, queryIndex);
    }

}
