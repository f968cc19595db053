/*
 * Last intro screen. It shows two native ads with the unit ids swapped compared with AppIntro2:
 * "nativeidd" now fills the small container and "nativeid" the large one. On Next it picks the
 * next screen by storage permission state. If any storage permission for the running Android
 * version is missing, the user goes to StoragePermissionActivity; otherwise the user goes straight
 * to MainActivity. Either start is handed to showInterAdCallBack.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AppIntro5 extends AppCompatActivity {

    private FrameLayout big_native;
    private FrameLayout frameLayout;
    private Context context;
    private PrefrenceManagerWithAd prefrensAd;


    private AdsManagerCnt adControllerlocalInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro5);
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();
        frameLayout = findViewById(R.id.small_native);


        adControllerlocalInstance.newreleasenativePreload(this, prefrensAd.getString("nativeidd"), 1, frameLayout, true);
        big_native = findViewById(R.id.big_native);

        adControllerlocalInstance.newreleasenativePreloadExtra(this, prefrensAd.getString("nativeid"), 2, big_native, true);

        TextView txtNext = findViewById(R.id.txtNext);
        txtNext.setOnClickListener(v -> {
            Intent intent;

            // The check covers the three READ_MEDIA permissions on Android 13 and later and the
            // two external storage permissions below that. A single missing one is enough to send
            // the user to the permission screen.
            if(!AllVersionPermission.isAllVersionStoragePermissionsGranted(this)){
                intent= new Intent(AppIntro5.this, StoragePermissionActivity.class);

            } else  {
                intent= new Intent(AppIntro5.this, MainActivity.class);

            }

            AdsManagerCnt.getInstance().showInterAdCallBack(AppIntro5.this, () ->
            {
                startActivity(intent);

            });

        });
    }

    @Override
    public void onBackPressed() {
        adControllerlocalInstance.showInterAdCallBack(this, ()-> {
            super.onBackPressed();


        });
    }
}
