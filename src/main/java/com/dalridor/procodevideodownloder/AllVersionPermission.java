package com.dalridor.procodevideodownloder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Helper class for managing storage permissions across different Android versions.
 * Handles READ_MEDIA permissions for Android 13+ (API 33) and traditional storage permissions
 * for older versions.
 */
public class AllVersionPermission {

    /**
     * Gets the appropriate storage permissions based on the Android version.
     * Android 13+ uses granular media permissions, while older versions use traditional storage permissions.
     *
     * @return Array of permission strings to request
     */
    private static String[] getStoragePermissionListForAllVersion() {
        // The branch is chosen at run time, so each list matches the device's API level; callers
        // check and request the same list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+): Use granular media permissions
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        } else {
            // Android 12 and below: Use traditional storage permissions
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * Checks if all required storage permissions are granted for the current Android version.
     *
     * @param context The context to use for permission checking
     * @return true if all required permissions are granted, false otherwise
     */
    public static boolean isAllVersionStoragePermissionsGranted(Context context) {
        String[] permissions = getStoragePermissionListForAllVersion();
        // Any single missing permission makes the whole set count as not granted; an empty list
        // would return true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests storage permissions from the user for the current Android version.
     * Only requests permissions that haven't been granted yet.
     *
     * @param activity The activity to request permissions from
     * @param requestCode The request code to identify this permission request
     */
    public static void requestAllVersionStoragePermissions(Activity activity, int requestCode) {
        // Only permissions not yet granted are requested, so an already granted set triggers no
        // system dialog.
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        String[] permissions = getStoragePermissionListForAllVersion();

        // Check which permissions are not granted
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        // Convert ArrayList to String array and request permissions
        String[] permissionsArray = new String[permissionsToRequest.size()];
        for (int i = 0; i < permissionsToRequest.size(); i++) {
            permissionsArray[i] = permissionsToRequest.get(i);
        }

        // Nothing is requested when every permission is already held, and no result callback
        // arrives for this request code.
        if (permissionsArray.length > 0) {
            ActivityCompat.requestPermissions(activity, permissionsArray, requestCode);
        }
    }
}
