/*
 * Every method takes a status as a URI string and parses it with Uri.parse. download copies the
 * bytes through the content resolver into a folder under the public Download directory and returns
 * whether the copy finished. shareFile and repostWhatsApp send the same ACTION_SEND intent built
 * by sendIntent. They differ only in whether a chooser opens or a single package is targeted.
 */
package com.dalridor.procodevideodownloder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Status helpers shared by the status screens: save, share and repost a status given as a document
 * URI string, and the path VideoPlayerStatusActivity plays.
 */
public class UtilsWpStatusData {
    /**
     * The status video that VideoPlayerStatusActivity plays; set just before it is started.
     */
    public static String mPath;
    /**
     * Saved statuses are copied into this folder under the public Download folder.
     */
    public static final String SAVE_FOLDER = "Status Saver";

    public static boolean download(Context context, String path) {
        try {
            DocumentFile status = DocumentFile.fromSingleUri(context, Uri.parse(path));
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), SAVE_FOLDER);
            // The result is ignored; an existing folder returns false harmlessly, and a folder
            // that cannot be made shows up as the FileOutputStream below throwing.
            folder.mkdirs();
            // The copy keeps the status's display name, so saving the same status twice writes
            // over the earlier copy.
            File savedFile = new File(folder, status.getName());
            // try-with-resources closes both streams before the scan, so the scanner sees the
            // finished file.
            try (InputStream in = context.getContentResolver().openInputStream(status.getUri());
                 OutputStream out = new FileOutputStream(savedFile)) {
                // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Lets the gallery and the downloads list find the copy.
            MediaScannerConnection.scanFile(context, new String[]{savedFile.getAbsolutePath()}, null, null);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isVideoFile(Context context, String path) {
        // The type comes from the content resolver rather than the file name, and a URI with no
        // known type counts as not a video.
        String mimeType = context.getContentResolver().getType(Uri.parse(path));
        return mimeType != null && mimeType.startsWith("video");
    }

    public static void shareFile(Context context, boolean isVideo, String path) {
        // A chooser lets the user pick the target app each time.
        context.startActivity(Intent.createChooser(sendIntent(isVideo, path), "Share via"));
    }

    public static void repostWhatsApp(Context context, boolean isVideo, String path) {
        Intent intent = sendIntent(isVideo, path);
        // With one package set, startActivity throws ActivityNotFoundException when that package
        // is absent, and the catch turns that into the toast.
        intent.setPackage("com.whatsapp");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent sendIntent(boolean isVideo, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        // Grants the receiving app read access to this URI for the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
