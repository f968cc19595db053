/*
 * Third intro screen. An inline banner goes into the small container and a native ad from the
 * stored "nativeid" unit goes into the large one. Next starts AppIntro4, and Back runs the default
 * back handling; each happens only from the callback given to showInterAdCallBack.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AppIntro3 extends AppCompatActivity {

    private FrameLayout big_native;
    private FrameLayout frameLayout;
    private Context context;
    private PrefrenceManagerWithAd prefrensAd;


    private AdsManagerCnt adControllerlocalInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro3);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);


        adControllerlocalInstance.loadInlineAdaptiveBannerAd(AppIntro3.this, 1, frameLayout);
        big_native = findViewById(R.id.big_native);

        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeid"), 1, big_native, true);

        TextView txtNext = findViewById(R.id.txtNext);
        txtNext.setOnClickListener(view -> {

            Intent intent = new Intent(this, AppIntro4.class);
            // The Intent is built before the ad call so the lambda only captures it. The screen
            // switch itself happens when the callback runs.
            adControllerlocalInstance.showInterAdCallBack(this, () ->
                    startActivity(intent));

        });
    }

    @Override
    public void onBackPressed() {
        adControllerlocalInstance.showInterAdCallBack(this, ()-> {
            super.onBackPressed();


        });
    }
}
