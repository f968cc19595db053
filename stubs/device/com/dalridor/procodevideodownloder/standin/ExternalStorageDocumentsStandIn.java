// Stands in for the device's external storage documents provider (authority
// com.android.externalstorage.documents), which Robolectric does not run. Documents are the files
// under Robolectric's external storage directory, with ids "primary:<relative path>" as on a
// device. It answers what DocumentFile asks: document and child queries, open and delete.
// Robolectric's ContentResolver hands a provider the pre-Android-O query form, which
// DocumentsProvider refuses; the nested QueryForm shadow passes it on in the Bundle form that a
// device's ContentResolver uses. Tests use @Config(shadows = ExternalStorageDocumentsStandIn.QueryForm.class).
package com.dalridor.procodevideodownloder.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class ExternalStorageDocumentsStandIn extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String PRIMARY = "primary:";
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    /**
     * Mounts the primary volume over Robolectric's external storage directory and registers this
     * provider for it, with no URI granted yet.
     */
    public static void install(Context context) {
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal storage",
                        Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ExternalStorageDocumentsStandIn.class).create(info);
        UriGrantsStandIn.clear();
    }

    /**
     * Writes the named files into the folder (relative to the external storage root), the first
     * name oldest, a minute apart; returns the folder.
     */
    public static File fill(String folder, String... names) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        long time = System.currentTimeMillis() - names.length * 60_000L;
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
            file.setLastModified(time += 60_000L);
        }
        return dir;
    }

    /**
     * Answers the folder picker as the system does: the tree URI of the folder, granted to the app
     * with the given flags, in the result intent.
     */
    public static Intent pickTree(Context context, String folder, int grantFlags) {
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, PRIMARY + folder);
        context.grantUriPermission(context.getPackageName(), tree, grantFlags);
        return new Intent().setData(tree).addFlags(grantFlags);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor roots = new MatrixCursor(new String[]{Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE});
        // Only root id, document id and title come back, whatever the projection; the device's
        // provider also gives flags, free bytes and more.
        roots.addRow(new Object[]{"primary", PRIMARY, "Internal storage"});
        return roots;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, fileOf(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        for (File child : fileOf(parentDocumentId).listFiles()) {
            addRow(cursor, child);
        }
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId.endsWith("/") ? parentDocumentId : parentDocumentId + "/");
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        // A folder that still holds files fails to delete here, while the device's provider
        // deletes its contents first.
        if (!fileOf(documentId).delete()) {
            throw new FileNotFoundException("Could not delete " + documentId);
        }
    }

    private static File fileOf(String documentId) throws FileNotFoundException {
        File file = documentId.startsWith(PRIMARY)
                ? new File(Environment.getExternalStorageDirectory(), documentId.substring(PRIMARY.length())) : null;
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("No document " + documentId);
        }
        return file;
    }

    private static void addRow(MatrixCursor cursor, File file) {
        String root = Environment.getExternalStorageDirectory().getPath();
        String type = file.isDirectory() ? Document.MIME_TYPE_DIR : URLConnection.guessContentTypeFromName(file.getName());
        // Flags are fixed, with no rename or move, and folders cannot be deleted; the device's
        // provider sets these for writable documents.
        int flags = file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE;
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, PRIMARY + file.getPath().substring(root.length()).replaceFirst("^/", ""));
        row.add(Document.COLUMN_MIME_TYPE, type != null ? type : "application/octet-stream");
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(Document.COLUMN_FLAGS, flags);
        row.add(Document.COLUMN_SIZE, file.length());
    }

    @Implements(DocumentsProvider.class)
    public static class QueryForm {
        @RealObject
        private DocumentsProvider realProvider;

        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return realProvider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
        }
    }
}
