/*
 * Each getInstance call hands back a fresh wrapper over the one named preferences file, while the
 * asset defaults are parsed once per process into a static Properties object that every wrapper
 * shares. getString looks in the stored preferences first and falls back to that object. Wrappers
 * hold the application context, so keeping one does not keep an activity alive.
 */
package com.dalridor.procodevideodownloder;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ad and section settings, kept in SharedPreferences; a key that was never stored reads its
 * default from assets/ad_settings.properties, and an unknown key reads "".
 */
public class PrefrenceManagerWithAd {
    private static final String PREFS_NAME = "ad_settings";
    private static Properties defaults;
    private final SharedPreferences preferences;

    private PrefrenceManagerWithAd(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefrenceManagerWithAd getInstance(Context context) {
        // Only the first call reads the asset; later calls reuse the result, even the empty one
        // left when loading failed.
        if (defaults == null) {
            defaults = new Properties();
            try (InputStream in = context.getAssets().open("ad_settings.properties")) {
                defaults.load(in);
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return new PrefrenceManagerWithAd(context.getApplicationContext());
    }

    public String getString(String key) {
        return preferences.getString(key, defaults.getProperty(key, ""));
    }
}
