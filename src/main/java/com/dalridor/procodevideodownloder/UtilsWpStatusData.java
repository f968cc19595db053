package com.dalridor.procodevideodownloder;

import android.content.Context;

public class UtilsWpStatusData {
    public static String mPath;

    public static boolean download(Context context, String path) {
        return false;
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        return false;
    }

    public static boolean isVideoFile(Context context, String path) {
        return false;
    }

    public static void shareFile(Context context, boolean isVideo, String path) {
    }

    public static void repostWhatsApp(Context context, boolean isVideo, String path) {
    }
}
