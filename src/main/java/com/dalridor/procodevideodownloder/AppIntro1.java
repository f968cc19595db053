/*
 * First screen of the intro chain AppIntro1 to AppIntro5. On creation it starts the Mobile Ads SDK
 * when an ad app id is stored, asks for the notification permission, puts an inline banner into
 * the large container and asks the ad manager to load an interstitial. Tapping Next passes the
 * start of AppIntro2 as a callback to showInterAdCallBack, so moving on depends on that call
 * running it.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

public class AppIntro1 extends AppCompatActivity {

    private FrameLayout big_native;
    private FrameLayout frameLayout;
    private Context context;
    private PrefrenceManagerWithAd prefrensAd;


    private AdsManagerCnt adControllerlocalInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro1);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        // Objects.equals tolerates a null stored value. A null is not equal to the empty string,
        // so initialization still runs, and only an empty id skips it.
        if (!Objects.equals(prefrensAd.getString("app_id_ad_unit_id"), "")) {
            MobileAds.initialize(this, initializationStatus -> {
            });
        }
        PermissionHelper.checkPostNotificationsPermission(this, PermissionHelper.POST_NOTIFICATIONS_REQUEST_CODE);


        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);
        big_native = findViewById(R.id.big_native);

        adControllerlocalInstance.loadInlineAdaptiveBannerAd(this, 1, big_native);
        adControllerlocalInstance.loadInterAd(this);
        TextView txtNext = findViewById(R.id.txtNext);
        txtNext.setOnClickListener(view -> {

            Intent intent = new Intent(this, AppIntro2.class);
            adControllerlocalInstance.showInterAdCallBack(this, () ->
                    startActivity(intent));

        });
    }


}
