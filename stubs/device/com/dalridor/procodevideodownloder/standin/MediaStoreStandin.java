// Stands in for the device's media store (Android's own media provider, authority "media"), which
// Robolectric does not run: the video table on SQLite, the system's delete request, and a helper
// that registers it and adds rows for video files that the run writes.
package com.dalridor.procodevideodownloder.standin;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Video.Media;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The external video collection (content://media/external/video/media): rows are queried with the
 * caller's projection, selection, arguments and sort order, added, and deleted by id; a file is
 * opened from its row's path. Asked for a delete request, it answers with a pending intent for a
 * confirmation screen that carries the videos' URIs.
 */
public class MediaStoreStandin extends ContentProvider {
    public static final String ACTION_CONFIRM_DELETE = "com.dalridor.procodevideodownloder.standin.CONFIRM_DELETE";
    private SQLiteDatabase db;

    /** Registers a new, empty stand-in under the media store's authority for this run. */
    public static MediaStoreStandin register() {
        return Robolectric.setupContentProvider(MediaStoreStandin.class, "media");
    }

    /**
     * Writes a file of sizeBytes for the video under the app's external files, in relativePath
     * (e.g. "Movies/Camera/"), and adds its row; its folder is the last part of the path.
     */
    public static Uri addVideo(Context context, String relativePath, String name, int sizeBytes, long durationMs, long dateAdded) throws IOException {
        File dir = new File(context.getExternalFilesDir(null), relativePath);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[sizeBytes]);
        }
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.SIZE, file.length());
        values.put(Media.DURATION, durationMs);
        values.put(Media.DATE_ADDED, dateAdded);
        values.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(Media.RELATIVE_PATH, relativePath);
        return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DATA + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.SIZE + " INTEGER, "
                        + Media.DURATION + " INTEGER, " + Media.DATE_ADDED + " INTEGER, "
                        + Media.BUCKET_DISPLAY_NAME + " TEXT, " + Media.RELATIVE_PATH + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes only by the id in the URI, ignoring the selection, and leaves the file on disk;
        // the media store removes the file too.
        return db.delete("video", Media._ID + " = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing; the media store updates the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = db.query("video", new String[]{Media.DATA}, Media._ID + " = ?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // Always read-only, whatever mode is asked.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** Answers MediaStore.createDeleteRequest: the "result" is a pending intent asking to delete the given URIs. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return null;
        }
        Intent confirm = new Intent(ACTION_CONFIRM_DELETE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        confirm.setClipData(extras.getParcelable("clip_data", ClipData.class));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
