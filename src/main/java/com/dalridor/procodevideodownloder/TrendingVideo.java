/*
 * onCreate sets up a two-column grid and starts TrendingVideoList. Its doInBackground makes a GET
 * request and returns the body as one string, or null on a non-200 status or any exception.
 * onPostExecute then parses that string on the main thread into TrendingVideoItem objects for the
 * adapter. Both ways of ending with no list reach the same fallback, which hides the grid and
 * shows txtEmpty. Back presses, the arrow included, wait for the interstitial before leaving.
 */
package com.dalridor.procodevideodownloder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Trending videos from the downloader API, fetched off the main thread and listed through
 * TrendingVideoAdapter; a failed fetch shows a message instead of the list.
 */
public class TrendingVideo extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView txtEmpty;
    private ImageView imgBack;
    private AdsManagerCnt adControllerlocalInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trending_video);
        adControllerlocalInstance = AdsManagerCnt.getInstance();

        recyclerView = findViewById(R.id.recyclerView);
        txtEmpty = findViewById(R.id.txtEmpty);
        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(view -> onBackPressed());
        // Two thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // The grid has no adapter until this task finishes.
        new TrendingVideoList().execute();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only after the ad callback runs.
        adControllerlocalInstance.showInterAdCallBack(this, () -> super.onBackPressed());
    }

    /**
     * Reads the trending list (a JSON array of items) off the main thread, then shows it, or the
     * message when the fetch or its parsing fails.
     */
    public class TrendingVideoList extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL("https://api.downloader.example/videodownloaderapis/trending.php");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                // Only HTTP 200 is read; any other code is logged and falls through to the null
                // return.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so the lines are joined directly; the JSON
                        // parser does not need them.
                        result.append(line);
                    }
                    // The finally block still runs before this value reaches the caller,
                    // disconnecting and closing the reader on the success path too.
                    return result.toString();
                } else {
                    Log.e("Trending_url", "GET request not worked");
                }
            } catch (Exception e) {
                // Covers URL, network and read failures alike; each ends in the null return below.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            } finally {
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
            // Reached after a non-200 response or an exception; onPostExecute treats null as a
            // failed fetch.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // An ArrayList, since the adapter hands the list to the player only when it
                    // is one.
                    ArrayList<TrendingVideoItem> videoItems = new ArrayList<>();
                    // Throws if the body is not a JSON array, and getJSONObject throws if an
                    // element is not an object; both cases end in the fallback below.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString yields an empty string for a missing field, so an item lacking
                        // fields is still listed instead of failing the whole parse.
                        videoItems.add(new TrendingVideoItem(jsonObject.optString("id"),
                                jsonObject.optString("title"),
                                jsonObject.optString("thumbnailImg"),
                                jsonObject.optString("videoUrl"),
                                jsonObject.optString("category"),
                                jsonObject.optString("logEntDate")));
                    }
                    recyclerView.setAdapter(new TrendingVideoAdapter(TrendingVideo.this, videoItems));
                    // Skips the fallback, so the grid stays visible.
                    return;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            // The fetch failed or its body was not the list.
            recyclerView.setVisibility(View.GONE);
            // An empty array is not a failure: it gets an adapter with no items, and this message
            // stays hidden.
            txtEmpty.setVisibility(View.VISIBLE);
        }
    }
}
