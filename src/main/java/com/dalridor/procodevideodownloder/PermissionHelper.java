package com.dalridor.procodevideodownloder;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionHelper {

    /**
     * Used as the default code when asking for notification permission, so the activity's result
     * callback can recognise it.
     */
    public static final int POST_NOTIFICATIONS_REQUEST_CODE = 1133;

    private PermissionHelper() {
    }

    /**
     * Checks whether notification posting is allowed on Android 13+ and requests it if missing.
     *
     * @return {@code true} if permission already granted (or not required), {@code false} if request dialog shown
     */
    public static boolean checkPostNotificationsPermission(Activity activity, int requestCode) {
        // Below Android 13 (TIRAMISU) this permission does not exist at runtime, so the method
        // returns true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    requestCode);
            return false;
        }
        return true;
    }
}
