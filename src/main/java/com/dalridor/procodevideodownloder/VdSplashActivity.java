package com.dalridor.procodevideodownloder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash screen that waits three seconds, then opens the intro on first launch only and the main
 * screen on every later launch.
 */
public class VdSplashActivity extends AppCompatActivity {

    private static final String PREFS_NAME_DHRUVA = "MyPrefsFile";
    private static final String KEY_APP_INTRO_SHOWN_DHRUVA = "appIntroShown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vd_splash);

        // Handler to delay the transition to the next activity
        new Handler().postDelayed(() -> {
            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME_DHRUVA, MODE_PRIVATE);
            boolean isAppIntroShown = sharedPreferences.getBoolean(KEY_APP_INTRO_SHOWN_DHRUVA, false);
            Intent intent;

            if (!isAppIntroShown) {
                // Need to show the AppIntro activity
                intent = new Intent(VdSplashActivity.this, AppIntro1.class);

                // Mark the AppIntro as shown
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The flag is set as soon as the intro is chosen, so leaving the intro early still
                // counts as shown.
                editor.putBoolean(KEY_APP_INTRO_SHOWN_DHRUVA, true);
                // apply() writes asynchronously, which is enough here because the value is next
                // read on a later launch.
                editor.apply();
            } else {
                // Proceed to the main activity
                intent = new Intent(VdSplashActivity.this, MainActivity.class);
            }

            // Start the intent in a fresh task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK with CLEAR_TASK drops this splash from the back stack, so Back does not
            // return to it.
            startActivity(intent);

        }, 3000);
    }
}
