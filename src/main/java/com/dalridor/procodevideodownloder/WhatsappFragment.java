/*
 * Shows the files of a user-granted document-tree folder in a grid, lets the user tick them, and
 * then copies them out or deletes them. The folder grant comes from the system folder picker
 * started by permissionbtn. onActivityResult stores the tree URI through SharedPrefrensWp. Any
 * stored, non-empty URI lets onCreateView and swipe-to-refresh start loadStatusDataAsync, which
 * lists the folder on a worker thread into fStatus and builds a fresh WpStatusAdapter on the main
 * thread. Selection lives both in each item's selected flag and in filesToDeleteStatus, which the
 * checkbox callback, the select-all box and the save and delete buttons rebuild or clear.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhatsappFragment extends Fragment implements WpStatusAdapter.OnCheckboxListener {

    WpStatusAdapter AdapterStatus;
    /**
     * Items shown in the grid; loaders replace this with a new list rather than clearing it, so a
     * new adapter must be built to show the result.
     */
    ArrayList<StatusModelForWp> fStatus = new ArrayList<>();
    /**
     * Current selection, a subset of fStatus, used by both the save and the delete buttons.
     */
    ArrayList<StatusModelForWp> filesToDeleteStatus = new ArrayList<>();
    GridView imageGridStatus;
    CheckBox selectAllStatus;
    SwipeRefreshLayout swipeToRefreshStatusPage;
    ProgressBar progressBar;
    LinearLayout saveStatus, deleteStatus, permissionbtn;
    RelativeLayout actionRLayout;
    /**
     * Only the most recent load task is kept, so onDestroy can cancel just that one.
     */
    loadStatusDataAsync StatusAsync;
    /**
     * Request code for the folder picker; onActivityResult matches it to store the granted tree.
     */
    int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 1010;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_fragment_status, container, false);
        imageGridStatus = view.findViewById(R.id.WorkimageGridStatus);
        swipeToRefreshStatusPage = view.findViewById(R.id.swipeToRefreshStatusPage);
        // Without a stored grant a pull only stops the spinner; with one, the selection is reset
        // before reloading so no stale ticks survive.
        swipeToRefreshStatusPage.setOnRefreshListener(() -> {
            if (!SharedPrefrensWp.getWATree(getActivity()).equals("")) {
                for (StatusModelForWp file : filesToDeleteStatus) {
                    file.selected = false;
                }
                if (AdapterStatus != null) {
                    AdapterStatus.notifyDataSetChanged();
                }
                filesToDeleteStatus.clear();
                selectAllStatus.setChecked(false);
                actionRLayout.setVisibility(View.GONE);
                populateStatusGrid();
            }
            // Runs in both branches, because the load task shows its own progressBar instead of
            // the swipe spinner.
            swipeToRefreshStatusPage.setRefreshing(false);
        });
        progressBar = view.findViewById(R.id.progressBar);
        actionRLayout = view.findViewById(R.id.actionRLayout);
        deleteStatus = view.findViewById(R.id.deleteStatus);
        deleteStatus.setOnClickListener(view1 -> {
            if (filesToDeleteStatus.isEmpty()) {
                return;
            }
            AlertDialog diaBox = new AlertDialog.Builder(getContext())
                    .setMessage("Are you sure you wish to delete these files?").setCancelable(true).setNegativeButton(getResources().getString(R.string.yes), (dialog, which) -> {
                        ArrayList<StatusModelForWp> files = new ArrayList<>();
                        boolean allSucceeded = true;
                        for (StatusModelForWp file : filesToDeleteStatus) {
                            // Each path is a content URI string taken from DocumentFile.getUri, so
                            // it is resolved as a single document; a missing or undeletable file
                            // marks partial failure and the loop goes on.
                            DocumentFile singleFile = DocumentFile.fromSingleUri(getActivity(), Uri.parse(file.getFilePath()));
                            if (singleFile.exists() && singleFile.delete()) {
                                files.add(file);
                            } else {
                                allSucceeded = false;
                            }
                        }
                        // Only deleted items leave fStatus; items that failed stay in the grid,
                        // while the selection list is emptied either way.
                        filesToDeleteStatus.clear();
                        for (StatusModelForWp file : files) {
                            fStatus.remove(file);
                        }
                        AdapterStatus.notifyDataSetChanged();
                        if (!allSucceeded) {
                            Toast.makeText(getContext(), "Some files couldn't be deleted", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Successfully removed", Toast.LENGTH_SHORT).show();
                        }
                        actionRLayout.setVisibility(View.GONE);
                        selectAllStatus.setChecked(false);
                    }).setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            diaBox.show();
        });
        saveStatus = view.findViewById(R.id.saveStatus);
        // Saving copies each selected file through UtilsWpStatusData.download and leaves every
        // item in the grid.
        saveStatus.setOnClickListener(view1 -> {
            if (filesToDeleteStatus.isEmpty()) {
                return;
            }
            ArrayList<StatusModelForWp> files = new ArrayList<>();
            boolean allSucceeded = true;
            for (StatusModelForWp file : filesToDeleteStatus) {
                // Existence is checked through DocumentFile because the path is a content URI, not
                // a filesystem path.
                boolean fileExists = DocumentFile.fromSingleUri(getActivity(), Uri.parse(file.getFilePath())).exists();
                if (fileExists) {
                    Log.e("again: ", new File(file.getFilePath()).getAbsolutePath());
                    boolean saved = UtilsWpStatusData.download(getActivity(), file.getFilePath());
                    if (saved) {
                        files.add(file);
                    } else {
                        allSucceeded = false;
                    }
                } else {
                    allSucceeded = false;
                }
            }
            filesToDeleteStatus.clear();
            for (StatusModelForWp file : files) {
                // Items that were saved are unticked before the grid is redrawn.
                file.selected = false;
            }
            AdapterStatus.notifyDataSetChanged();
            if (!allSucceeded) {
                Toast.makeText(getContext(), "Failed to save certain files.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Successfully saved all statuses.", Toast.LENGTH_SHORT).show();
            }
            actionRLayout.setVisibility(View.GONE);
            selectAllStatus.setChecked(false);
        });
        selectAllStatus = view.findViewById(R.id.selectAllStatus);
        selectAllStatus.setOnCheckedChangeListener((view1, isChecked) -> {
            // Programmatic setChecked calls, made in this class by the save, delete and checkbox
            // handlers, are ignored here, so only a real tap runs the toggle.
            if (!view1.isPressed()) {
                return;
            }
            filesToDeleteStatus.clear();
            // Leaves len at the index of the first unselected item, or at fStatus.size() when all
            // are selected. Example: with three items and the second unticked, len stops at 1.
            int len = 0;
            while (true) {
                if (len < fStatus.size()) {
                    if (!fStatus.get(len).selected) {
                        break;
                    } else {
                        len++;
                    }
                } else {
                    break;
                }
            }
            // Any unselected item means everything gets selected
            if (len < fStatus.size() || isChecked) {
                for (int i = 0; i < fStatus.size(); i++) {
                    fStatus.get(i).selected = true;
                    filesToDeleteStatus.add(fStatus.get(i));
                }
                selectAllStatus.setChecked(true);
                actionRLayout.setVisibility(View.VISIBLE);
            } else {
                // The selection list stays empty here because it was cleared before the scan.
                for (int i = 0; i < fStatus.size(); i++) {
                    fStatus.get(i).selected = false;
                }
                actionRLayout.setVisibility(View.GONE);
            }
            AdapterStatus.notifyDataSetChanged();
        });
        permissionbtn = view.findViewById(R.id.permissionbtn);
        permissionbtn.setOnClickListener(view1 -> {
            // The picker opens only when the package com.whatsapp is installed; otherwise a toast
            // is shown.
            if (UtilsWpStatusData.appInstalledOrNot(getActivity(), "com.whatsapp")) {
                StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                String target = getWhatsAppStatusFolder();
                Intent intent;
                // From Q on, the picker's own initial URI is extended with an encoded colon (%3A)
                // and the target folder, and /root/ becomes /document/, so the picker starts in
                // that folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                    String uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();
                    uri = uri + "%3A" + target;
                    Uri scheme = Uri.parse(uri.replace("/root/", "/document/"));
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, scheme);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // Before Q, the document URI for the folder on the primary external-storage
                    // volume is built directly.
                    Uri scheme = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + target);
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, scheme);
                }
                // Requests read, write, prefix and persistable grants; onActivityResult then makes
                // the read and write grant persistent.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);
            } else {
                Toast.makeText(getActivity(), "To download status, please install WhatsApp!!!!!", Toast.LENGTH_SHORT).show();
            }
        });
        // The first load happens only when a tree URI was stored earlier; otherwise the permission
        // button stays as the layout shows it.
        if (!SharedPrefrensWp.getWATree(getActivity()).equals("")) {
            populateStatusGrid();
        }
        return view;
    }

    public void populateStatusGrid() {
        // Each call makes a new task, because an AsyncTask instance can run only once.
        StatusAsync = new loadStatusDataAsync();
        StatusAsync.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StatusAsync != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no adapter is
            // built for a fragment that is going away.
            StatusAsync.cancel(true);
        }
    }

    /**
     * Returns null unless the stored URI resolves to an existing directory that can be both read
     * and written. The loader treats null as needing a new grant; onActivityResult treats it as an
     * empty folder.
     */
    private DocumentFile[] getStatusFromSdcard() {
        DocumentFile[] docs = null;
        String statuses = SharedPrefrensWp.getWATree(getActivity());
        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(requireContext().getApplicationContext(), Uri.parse(statuses));
        if (fromTreeUri != null && fromTreeUri.exists() && fromTreeUri.isDirectory() && fromTreeUri.canRead()) {
            if (fromTreeUri.canWrite()) {

                docs = fromTreeUri.listFiles();
            }
        }
        return docs;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so all
     * view changes stay in the two outer methods.
     */
    class loadStatusDataAsync extends AsyncTask<Void, Void, Void> {
        DocumentFile[] allFiles;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grid and permission button are hidden while the folder is listed.
            progressBar.setVisibility(View.VISIBLE);
            imageGridStatus.setVisibility(View.GONE);
            permissionbtn.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            allFiles = null;
            // A new list is assigned, so the adapter built from the old list keeps its own data
            // until it is replaced.
            fStatus = new ArrayList<>();
            allFiles = getStatusFromSdcard();
            if (allFiles == null) {
                return null;
            }
            // Sorts newest first by lastModified.
            Arrays.sort(allFiles, (o1, o2) -> {
                return Long.compare(o2.lastModified(), o1.lastModified());
            });
            for (int i = 0; i < allFiles.length; i++) {
                // Entries whose URI contains ".nomedia" are not shown.
                if (!allFiles[i].getUri().toString().contains(".nomedia")) {
                    fStatus.add(new StatusModelForWp(allFiles[i].getUri().toString()));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // A folder that can't be listed asks for the grant again.
            if (allFiles == null) {
                permissionbtn.setVisibility(View.VISIBLE);
            }
            // The adapter is built after a 1000 ms delay. The getActivity check skips this when
            // the fragment has detached in the meantime. An empty or unlistable folder gets a
            // toast and a hidden grid.
            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    if (fStatus == null || fStatus.size() == 0) {
                        Toast.makeText(getActivity(), "No statuses found. Please check the folder or try again.", Toast.LENGTH_LONG).show();
                        imageGridStatus.setVisibility(View.GONE);
                        return;
                    }
                    AdapterStatus = new WpStatusAdapter(WhatsappFragment.this, fStatus, WhatsappFragment.this);
                    imageGridStatus.setAdapter(AdapterStatus);
                    imageGridStatus.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    // Prefers the status folder under Android/media when it exists
    public String getWhatsAppStatusFolder() {
        // Both results are already URL-encoded, with %2F for each slash, so they can be appended
        // after %3A in the picker's initial URI.
        String target;
        File mediaDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
        if (mediaDirectory.isDirectory()) {
            target = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        } else {
            target = "WhatsApp%2FMedia%2F.Statuses";
        }
        return target;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the adapter first, whatever its request code.
        if (AdapterStatus != null) {
            AdapterStatus.onActivityResult(requestCode, resultCode, data);
        }
        // For this request and result pair, the folder is re-listed on the main thread without
        // sorting. The adapter is rebuilt and the action bar and select-all box are reset.
        if (requestCode == 10 && resultCode == 10) {
            fStatus = new ArrayList<>();
            DocumentFile[] statusFromSdcard = getStatusFromSdcard();
            // The null check in the loop condition turns an unreadable folder into an empty grid.
            for (int i = 0; statusFromSdcard != null && i < statusFromSdcard.length; i++) {
                if (!statusFromSdcard[i].getUri().toString().contains(".nomedia")) {
                    fStatus.add(new StatusModelForWp(statusFromSdcard[i].getUri().toString()));
                }
            }
            AdapterStatus = new WpStatusAdapter(WhatsappFragment.this, fStatus, WhatsappFragment.this);
            imageGridStatus.setAdapter(AdapterStatus);
            actionRLayout.setVisibility(View.GONE);
            selectAllStatus.setChecked(false);
        }
        if (requestCode == REQUEST_ACTION_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();
            Log.e("onActivityResult: ", data.getData() + "");
            try {
                // A failed attempt to persist the grant is recorded in Crashlytics, but the URI is
                // still stored and a load is started.
                requireContext().getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            SharedPrefrensWp.setWATree(getActivity(), treeUri.toString());
            populateStatusGrid();
        }
    }

    @Override
    public void onCheckboxListener(View v, List<StatusModelForWp> statusList) {
        // The adapter passes its whole list, so the selection is rebuilt from every item's flag
        // instead of toggling one entry.
        filesToDeleteStatus.clear();
        for (StatusModelForWp status : statusList) {
            if (status.isSelected()) {
                filesToDeleteStatus.add(status);
            }
        }
        // When every item is ticked, the select-all box is checked; its listener ignores this
        // because the box is not pressed.
        if (filesToDeleteStatus.size() == fStatus.size()) {
            selectAllStatus.setChecked(true);
        }
        if (!filesToDeleteStatus.isEmpty()) {
            actionRLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty selection unchecks select-all and hides the save and delete actions.
            selectAllStatus.setChecked(false);
            actionRLayout.setVisibility(View.GONE);
        }
    }
}
