package com.dalridor.procodevideodownloder;

import android.content.Context;

/**
 * Keeps the status folder trees granted through the folder picker for WhatsApp and WA Business;
 * each is "" until its folder is granted.
 */
public class SharedPrefrensWp {
    /**
     * A file apart from the ad settings. Each key holds the granted tree URI as a string.
     */
    private static final String PREFS_NAME = "wp_status_trees";

    public static String getWATree(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("wa_tree", "");
    }

    public static void setWATree(Context context, String tree) {
        // apply writes in the background. A get right after it already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("wa_tree", tree).apply();
    }

    public static String getWBTree(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("wb_tree", "");
    }

    public static void setWBTree(Context context, String tree) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("wb_tree", tree).apply();
    }
}
