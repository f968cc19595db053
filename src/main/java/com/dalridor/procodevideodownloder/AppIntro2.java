/*
 * Second intro screen. It fills the small and large containers with native ads from two different
 * stored unit ids, "nativeidd" and "nativeid". On Next it passes the start of AppIntro3 to
 * showInterAdCallBack. Back is routed through the same call, so leaving this screen also waits on
 * that callback.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AppIntro2 extends AppCompatActivity {

    private FrameLayout big_native;
    private FrameLayout frameLayout;
    private Context context;
    private PrefrenceManagerWithAd prefrensAd;


    private AdsManagerCnt adControllerlocalInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro2);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);


        adControllerlocalInstance.newreleasenativePreloadExtra(this, prefrensAd.getString("nativeidd"), 2, frameLayout, true);
        big_native = findViewById(R.id.big_native);

        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeid"), 1, big_native, true);

        TextView txtNext = findViewById(R.id.txtNext);
        txtNext.setOnClickListener(view -> {

            Intent intent = new Intent(this, AppIntro3.class);
            adControllerlocalInstance.showInterAdCallBack(this, () ->
                    startActivity(intent));

        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs only inside the callback, so the activity stays open until
        // showInterAdCallBack invokes it.
        adControllerlocalInstance.showInterAdCallBack(this, ()-> {
            super.onBackPressed();

        });
    }
}
