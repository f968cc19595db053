package com.dalridor.procodevideodownloder;

import android.content.Context;

public class SharedPrefrensWp {
    public static String getWATree(Context context) {
        return "";
    }

    public static void setWATree(Context context, String tree) {
    }

    public static String getWBTree(Context context) {
        return "";
    }

    public static void setWBTree(Context context, String tree) {
    }
}
