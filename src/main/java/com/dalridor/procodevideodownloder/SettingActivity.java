/*
 * Wires three rows that each hand an intent to another app. Every back action, the toolbar arrow
 * included, is routed through the shared interstitial. The screen closes only once the ad is
 * dismissed, fails to show, or is skipped.
 */
package com.dalridor.procodevideodownloder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings: the privacy policy page, the app's store page to rate it, and sharing the app's store
 * link.
 */
public class SettingActivity extends AppCompatActivity {
    private AdsManagerCnt adControllerlocalInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        adControllerlocalInstance = AdsManagerCnt.getInstance();

        ImageView imgBack = findViewById(R.id.imgBack);
        // Calls the overridden onBackPressed, so the arrow also waits for the ad.
        imgBack.setOnClickListener(view -> onBackPressed());

        RelativeLayout layout_privacy = findViewById(R.id.layout_privacy);
        layout_privacy.setOnClickListener(view ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)))));

        RelativeLayout layout_rate_us = findViewById(R.id.layout_rate_us);
        // The market scheme addresses the store app directly, using this app's package name.
        layout_rate_us.setOnClickListener(view ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));

        RelativeLayout layout_share = findViewById(R.id.layout_share);
        layout_share.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the web form of the same store page, so any receiving app can
            // open it.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Share app via"));
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs inside the callback, so the activity finishes only when the ad
        // flow hands control back.
        adControllerlocalInstance.showInterAdCallBack(this, () -> super.onBackPressed());
    }
}
