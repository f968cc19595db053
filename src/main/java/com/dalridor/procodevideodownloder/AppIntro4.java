/*
 * Fourth intro screen. The small container gets an inline banner, and the large one gets a banner
 * from loadBannerAdforNativeTop with argument 3; no stored unit id is read here. Next leads to
 * AppIntro5, and both Next and Back act only through the callback passed to showInterAdCallBack.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AppIntro4 extends AppCompatActivity {

    private FrameLayout big_native;
    private FrameLayout frameLayout;
    private Context context;
    private PrefrenceManagerWithAd prefrensAd;


    private AdsManagerCnt adControllerlocalInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro4);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);


        adControllerlocalInstance.loadInlineAdaptiveBannerAd(AppIntro4.this, 1, frameLayout);


        big_native = findViewById(R.id.big_native);
        adControllerlocalInstance.loadBannerAdforNativeTop(this, 3, big_native);

        TextView txtNext = findViewById(R.id.txtNext);
        txtNext.setOnClickListener(view -> {

            Intent intent = new Intent(this, AppIntro5.class);
            adControllerlocalInstance.showInterAdCallBack(this, () ->
                    startActivity(intent));

        });
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted, and the default behaviour runs from inside the callback instead of
        // directly.
        adControllerlocalInstance.showInterAdCallBack(this, ()-> {
            super.onBackPressed();


        });
    }
}
