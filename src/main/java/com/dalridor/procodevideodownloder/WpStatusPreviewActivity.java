/*
 * Shows a swipeable preview of the status entries passed in through the launching Intent and runs
 * save, share, delete and repost on whichever entry the pager is showing. onCreate reads the entry
 * list, the start index and a mode string, builds the pager over that list, and then routes all
 * five buttons through one listener. Every action picks its entry by the pager's current item, so
 * the list and the pager must stay in step. Deleting removes the entry from the shared list,
 * refreshes the adapter, sets a result for the caller, and closes the screen once the list is
 * empty.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;

public class WpStatusPreviewActivity extends AppCompatActivity {

    private ImageView backAeroWp;
    private LinearLayout shareStatusWp, saveStatusWp, deleteStatusWp, repostStatusWp;
    private ViewPager viewPagerWpStatus;
    private WpStatusPreviewAdapter wpStatusPreviewAdapter;
    private ArrayList<StatusModelForWp> imageListForWp;
    private int position;
    private String statusDownload;
    private FrameLayout frameLayout;
    private PrefrenceManagerWithAd prefrensAd;
    private AdsManagerCnt adControllerlocalInstance;
    private Context context;
    boolean shouldExecuteOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);
        // Fills the small_native frame with a native ad whose unit id is read from the preference
        // key "nativeid".
        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeid"), 2, frameLayout, true);
        shouldExecuteOnResume = false;
        getWindow().setStatusBarColor(getResources().getColor(R.color.black, getTheme()));
        backAeroWp = findViewById(R.id.backAeroWp);
        shareStatusWp = findViewById(R.id.shareStatusWp);
        saveStatusWp = findViewById(R.id.saveStatusWp);
        deleteStatusWp = findViewById(R.id.deleteStatusWp);
        repostStatusWp = findViewById(R.id.repostStatusWp);
        viewPagerWpStatus = findViewById(R.id.viewPagerWpStatus);

        // Get data from Intent
        imageListForWp = getIntent().getParcelableArrayListExtra("images");
        // Falls back to the first entry when no "position" extra is sent.
        position = getIntent().getIntExtra("position", 0);
        statusDownload = getIntent().getStringExtra("statusdownload");
        // The "statusdownload" extra must be present, since equals is called on it; the value
        // "download" hides the save button and also makes delete treat entries as plain file paths
        // instead of content URIs.
        saveStatusWp.setVisibility(statusDownload.equals("download") ? View.GONE : View.VISIBLE);
        // Initialize adapter and view pager
        setupViewPager();
        // Setup click listeners
        setClickListeners();
    }

    private void setupViewPager() {
        wpStatusPreviewAdapter = new WpStatusPreviewAdapter(this, imageListForWp);
        viewPagerWpStatus.setAdapter(wpStatusPreviewAdapter);
        // The pager opens on the entry the user tapped in the previous screen.
        viewPagerWpStatus.setCurrentItem(position);
        viewPagerWpStatus.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setClickListeners() {
        // A single listener serves all five buttons and dispatches on the clicked view's id.
        View.OnClickListener clickListener = v -> {
            int id = v.getId();
            if (id == R.id.backAeroWp) {
                onBackPressed();
            } else if (id == R.id.saveStatusWp) {
                handleDownload();
            } else if (id == R.id.shareStatusWp) {
                handleShare();
            } else if (id == R.id.deleteStatusWp) {
                handleDelete();
            } else if (id == R.id.repostStatusWp) {
                handleRepost();
            }
        };

        backAeroWp.setOnClickListener(clickListener);
        saveStatusWp.setOnClickListener(clickListener);
        shareStatusWp.setOnClickListener(clickListener);
        deleteStatusWp.setOnClickListener(clickListener);
        repostStatusWp.setOnClickListener(clickListener);
    }

    /**
     * Copies the shown entry through UtilsWpStatusData.download; any exception is sent to
     * Crashlytics and reported with a toast, and an empty list simply closes the screen.
     */
    private void handleDownload() {
        if (imageListForWp.size() > 0) {
            try {
                UtilsWpStatusData.download(this,imageListForWp.get(viewPagerWpStatus.getCurrentItem()).getFilePath());
                Toast.makeText(this, "Status saved successfully", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                Toast.makeText(this, "Sorry we can't move file. Try with another file.", Toast.LENGTH_LONG).show();
            }
        } else {
            finish();
        }
    }

    private void handleShare() {
        if (imageListForWp.size() > 0) {
            // The file type is looked up first so the share call knows whether it is sending a
            // video or an image.
            boolean isVideo = UtilsWpStatusData.isVideoFile(this,imageListForWp.get(viewPagerWpStatus.getCurrentItem()).getFilePath());
            UtilsWpStatusData.shareFile(this, isVideo,imageListForWp.get(viewPagerWpStatus.getCurrentItem()).getFilePath());
        } else {
            finish();
        }
    }

    private void handleDelete() {
        if (imageListForWp.size() > 0) {
            // Nothing is removed until the user confirms in the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("Confirm Delete....")
                    .setMessage("Are you sure, You want to delete this status?")
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The index is read when Yes is tapped, so it is the page on screen at
                            // that moment.
                            int i = viewPagerWpStatus.getCurrentItem();
                            if (statusDownload.equals("download")) {
                                File deleteMyFile = new File(imageListForWp.get(i).getFilePath());
                                // delete(i) runs only when the file existed and deletion reported
                                // success, so the list never drops an entry still on storage.
                                if (deleteMyFile.exists() && deleteMyFile.delete()) {
                                    delete(i);
                                }

                            } else {
                                // In any mode other than "download" the stored path is parsed as a
                                // URI and removed through DocumentFile; a null result skips
                                // deletion.
                                DocumentFile documentFile = DocumentFile.fromSingleUri(WpStatusPreviewActivity.this, Uri.parse(imageListForWp.get(i).getFilePath()));
                                if (documentFile != null) {
                                    if (documentFile.exists()) {
                                        if (documentFile.delete()) {
                                            delete(i);
                                        }
                                    }
                                }
                            }


                        }
                    })

                    .setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss())
                    .show();

        } else {
            finish();
        }
    }

    /**
     * Uses the same type lookup as share before handing the entry to repostWhatsApp.
     */
    private void handleRepost() {
        boolean isVideo = UtilsWpStatusData.isVideoFile(this,imageListForWp.get(viewPagerWpStatus.getCurrentItem()).getFilePath());
        UtilsWpStatusData.repostWhatsApp(this, isVideo,imageListForWp.get(viewPagerWpStatus.getCurrentItem()).getFilePath());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Always removes the entry at the pager's current item; the passed index is only used as the
     * page to show afterwards and is replaced by the current item when that item is in range.
     */
    private void delete(int i) {

        if (imageListForWp.size() > 0 && viewPagerWpStatus.getCurrentItem() < imageListForWp.size()) {
            i = viewPagerWpStatus.getCurrentItem();
        }
        imageListForWp.remove(viewPagerWpStatus.getCurrentItem());

        // Tells the adapter the list shrank so the pager's page count matches it.
        wpStatusPreviewAdapter.notifyDataSetChanged();
        Intent intent = new Intent();

        // Result code 10 with an empty Intent lets the launching screen know that an entry was
        // deleted.
        setResult(10, intent);

        // Example: with 3 entries and page 2 shown, entry 2 is removed and setCurrentItem(2) is
        // asked for on a 2-entry list; once the last entry is gone the screen finishes, and the
        // result set above is returned.
        if (imageListForWp.size() > 0) {
            viewPagerWpStatus.setCurrentItem(i);
        } else {

            finish();
        }
    }

}
