/*
 * Shows the files of a user-granted document folder in a grid and lets the user select, delete or
 * save them. A tap on permissionbtn opens the system folder picker. onActivityResult persists the
 * grant, stores the tree URI through SharedPrefrensWp and calls setStatusGridLayout, which lists
 * the folder in an AsyncTask and builds a WpStatusAdapter. The adapter reports checkbox changes
 * through onCheckboxListener, which fills filesToDeleteStatus. That one selection list feeds both
 * the delete and the save buttons. A stored tree URI equal to the empty string means no folder has
 * been granted yet, and every load path checks for it first.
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
import android.os.storage.StorageVolume;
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

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the adapter's checkbox callback, so the selection state lives here while the grid cells
 * only flip each item's selected flag.
 */
public class WpBusinessFragment extends Fragment implements WpStatusAdapter.OnCheckboxListener {

    /**
     * Request code that onActivityResult matches to recognise the folder picker's result, as
     * opposed to the adapter's preview result.
     */
    int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 101;
    //arrays
    ArrayList<StatusModelForWp> fStatus = new ArrayList<>();
    GridView imageGridStatus;
    WpStatusAdapter myAdapterStatus;
    SwipeRefreshLayout swipeToRefreshStatusPage;
    RelativeLayout actionRLayout;

    LinearLayout deleteStatus, saveStatus;
    /**
     * The current selection, used by both delete and save despite its name. It is rebuilt from
     * scratch by onCheckboxListener and by the select-all handler rather than updated item by
     * item.
     */
    ArrayList<StatusModelForWp> filesToDeleteStatus = new ArrayList<>();
    CheckBox selectAllStatus;
    //this async task for display all the statuses from SD Card
    loadStatusDataAsync StatusAsync;
    ProgressBar progressBar;
    /**
     * Made visible only when a listing finds no readable and writable folder. onPreExecute hides
     * it again before each load.
     */
    LinearLayout permissionbtn;

    public WpBusinessFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.wp_fragment_status, container, false);
        imageGridStatus = root.findViewById(R.id.WorkimageGridStatus);//gridview for show status
        swipeToRefreshStatusPage = root.findViewById(R.id.swipeToRefreshStatusPage);// refresh the page using swiping
        // With no stored tree the swipe only stops the spinner. Otherwise the selection is dropped
        // before the reload, because the reload replaces fStatus with fresh model objects.
        swipeToRefreshStatusPage.setOnRefreshListener(() -> {//this method call when user swipe down on screen
            if (SharedPrefrensWp.getWBTree(getActivity()).equals("")) {
                swipeToRefreshStatusPage.setRefreshing(false);
            } else {
                // Clears the flags on the old objects so the adapter's cells show unchecked before
                // the grid is rebuilt.
                for (StatusModelForWp file : filesToDeleteStatus) {
                    file.selected = false;
                }
                if (myAdapterStatus != null) {
                    myAdapterStatus.notifyDataSetChanged();
                }
                filesToDeleteStatus.clear();
                selectAllStatus.setChecked(false);
                actionRLayout.setVisibility(View.GONE);
                setStatusGridLayout();
                swipeToRefreshStatusPage.setRefreshing(false);
            }
        });
        progressBar = root.findViewById(R.id.progressBar);
        actionRLayout = root.findViewById(R.id.actionRLayout);
        deleteStatus = root.findViewById(R.id.deleteStatus);
        deleteStatus.setOnClickListener(v -> {
            if (!filesToDeleteStatus.isEmpty()) {
                // The negative button carries the "yes" label and does the deletion, while the
                // positive button carries "no" and only dismisses.
                new AlertDialog.Builder(getContext())
                        .setMessage("Are you sure you wish to delete these files?")
                        .setCancelable(true).setNegativeButton(getResources().getString(R.string.yes), (dialog, id) -> {
                    ArrayList<StatusModelForWp> deletedFiles = new ArrayList<>();
                    // outcome: -1 means nothing was processed, 1 means every file so
                    // far succeeded, and 0, once set, means a failure was seen. It picks the toast.
                    int outcome = -1;
                    for (StatusModelForWp p : filesToDeleteStatus) {
                        // Each stored path is a document URI string, so it is parsed back into a
                        // single-document handle. A file counts as deleted only if it still exists
                        // and delete() returns true.
                        DocumentFile statusFile = DocumentFile.fromSingleUri(getActivity(), Uri.parse(p.getFilePath()));
                        if (statusFile.exists() && statusFile.delete()) {
                            deletedFiles.add(p);
                            // The continue keeps a seen failure from being overwritten. For
                            // example, with fail, succeed: outcome goes -1, 0, then stays 0, so
                            // the partial-failure toast is shown.
                            if (outcome == 0) continue;
                            outcome = 1;
                        } else {
                            outcome = 0;
                        }
                    }
                    filesToDeleteStatus.clear();
                    // Only the entries actually deleted leave the grid's list. Failed ones stay
                    // listed.
                    for (StatusModelForWp p : deletedFiles) {
                        fStatus.remove(p);
                    }
                    // The selection can only be non-empty after the adapter reported it, so the
                    // adapter exists here.
                    myAdapterStatus.notifyDataSetChanged();
                    if (outcome == 0) {
                        Toast.makeText(getContext(), "Some files couldn't be deleted", Toast.LENGTH_SHORT).show();
                    } else if (outcome == 1) {
                        Toast.makeText(getActivity(), "Successfully removed", Toast.LENGTH_SHORT).show();
                    }
                    actionRLayout.setVisibility(View.GONE);
                    selectAllStatus.setChecked(false);
                }).setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        saveStatus = root.findViewById(R.id.saveStatus);
        // Uses the same -1/1/0 outcome scheme as delete. A file that no longer exists counts as a
        // failure, like a false return from download.
        saveStatus.setOnClickListener(v -> {
            if (!filesToDeleteStatus.isEmpty()) {
                ArrayList<StatusModelForWp> statusList = new ArrayList<>();
                int outcome = -1;
                for (StatusModelForWp p : filesToDeleteStatus) {
                    DocumentFile statusFile = DocumentFile.fromSingleUri(getActivity(), Uri.parse(p.getFilePath()));
                    if (statusFile.exists()) {
                        Log.e("again: ", new File(p.getFilePath()).getAbsolutePath());
                        if (UtilsWpStatusData.download(getActivity(), p.getFilePath())) {
                            statusList.add(p);
                            if (outcome == 0) continue;
                            outcome = 1;
                        } else {
                            outcome = 0;
                        }
                    } else {
                        outcome = 0;
                    }

                }
                filesToDeleteStatus.clear();
                // Only entries that were saved have their check flags cleared before the grid
                // redraws.
                for (StatusModelForWp f : statusList) {
                    f.selected = false;
                }
                myAdapterStatus.notifyDataSetChanged();
                if (outcome == 0) {
                    Toast.makeText(getContext(), "Failed to save certain files.", Toast.LENGTH_SHORT).show();
                } else if (outcome == 1) {
                    Toast.makeText(getActivity(), "Successfully saved all statuses.", Toast.LENGTH_SHORT).show();
                }
                actionRLayout.setVisibility(View.GONE);
            }
        });
        selectAllStatus = root.findViewById(R.id.selectAllStatus);
        selectAllStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked calls made in code (on refresh, after delete, or from onCheckboxListener)
            // also fire this listener. The isPressed test makes them return early, so only a real
            // tap reselects.
            if (!buttonView.isPressed()) {
                return;
            }
            filesToDeleteStatus.clear();
            boolean allItemsSelected = true;
            for (int i = 0; i < fStatus.size(); i++) {
                if (!fStatus.get(i).isSelected()) {
                    allItemsSelected = false;
                    break;
                }
            }
            // Unchecking clears everything only when every item is already selected. For example,
            // with 5 items, 3 selected and the box unchecked, allItemsSelected is false, so all 5
            // get selected and the box is re-checked. In the else branch the selection stays empty
            // because it was cleared above.
            if (!allItemsSelected || isChecked) {
                for (int i = 0; i < fStatus.size(); i++) {
                    fStatus.get(i).selected = true;
                    filesToDeleteStatus.add(fStatus.get(i));
                }
                selectAllStatus.setChecked(true);
                actionRLayout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < fStatus.size(); i++) {
                    fStatus.get(i).selected = false;
                }
                actionRLayout.setVisibility(View.GONE);
            }
            myAdapterStatus.notifyDataSetChanged();
        });
        //user give permission
        permissionbtn = root.findViewById(R.id.permissionbtn);
        permissionbtn.setOnClickListener(v -> {
            // The picker is offered only when the package passed to appInstalledOrNot is
            // installed.
            if (UtilsWpStatusData.appInstalledOrNot(getActivity(), "com.whatsapp.w4b")) {
                StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                String uriStr = getWhatsAppStatusFolder();
                Intent intent;
                // On Q and later, the primary volume's picker intent carries an initial URI
                // containing "/root/". Swapping that for "/document/" and appending the encoded
                // colon and folder makes the picker open inside the status folder. Older versions
                // build the same kind of document URI by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    StorageVolume volume = sm.getPrimaryStorageVolume();
                    intent = volume.createOpenDocumentTreeIntent();
                    Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                    String scheme = uri.toString().replace("/root/", "/document/");
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme + "%3A" + uriStr));
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + uriStr));
                }
                // The grant flags ask for read and write access that can be persisted to the whole
                // subtree. onActivityResult then takes the persistable grant.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);
            } else {
                Toast.makeText(getActivity(), "Please Install WhatsApp Business For Download Status!!!!!", Toast.LENGTH_SHORT).show();
            }
        });
        // Loads the grid at once when a folder was granted earlier. Otherwise the screen waits for
        // the permission button.
        if (!(SharedPrefrensWp.getWBTree(getActivity()).equals(""))) {
            setStatusGridLayout();
        }
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the adapter first, since the adapter may itself have started
        // an activity for a result.
        if (myAdapterStatus != null) {
            myAdapterStatus.onActivityResult(requestCode, resultCode, data);
        }
        int STATUS_PREVIEW = 10;
        // Both the request and the result code must equal 10. The folder is then relisted on the
        // main thread, without the newest-first sort the background load applies.
        if (requestCode == STATUS_PREVIEW && resultCode == STATUS_PREVIEW) {
            fStatus = new ArrayList<>();
            DocumentFile[] allFiles = getStatusFromSdcard();
            // The null test in the loop condition turns an unreadable folder into an empty list
            // instead of an exception.
            for (int i = 0; allFiles != null && i < allFiles.length; i++) {
                if (!allFiles[i].getUri().toString().contains(".nomedia")) {
                    fStatus.add(new StatusModelForWp(allFiles[i].getUri().toString()));
                }
            }
            myAdapterStatus = new WpStatusAdapter(this, fStatus, this);
            imageGridStatus.setAdapter(myAdapterStatus);
            actionRLayout.setVisibility(View.GONE);
            selectAllStatus.setChecked(false);
        }
        if (requestCode == REQUEST_ACTION_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Log.e("onActivityResult: ", data.getData() + "");

            try {
                //Permanently Aceess following below code
                requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Exception e) {
                // A failed persistable grant is only recorded. The URI is still stored below and a
                // load is started.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            // Every later load reads this stored string through getWBTree, so this is what turns
            // the empty "not granted" state off.
            SharedPrefrensWp.setWBTree(getActivity(), uri.toString());
            setStatusGridLayout();
        }
    }

    // Responsible for displaying the status on the grid view
    public void setStatusGridLayout() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        StatusAsync = new loadStatusDataAsync();
        StatusAsync.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from touching views of a fragment that is being
        // destroyed.
        if (StatusAsync != null) {
            StatusAsync.cancel(true);
        }
    }


    /**
     * Returns null unless the stored tree is an existing directory that can be both read and
     * written. The callers treat null as "ask for the folder again".
     */
    private DocumentFile[] getStatusFromSdcard() {

        String wbTree = SharedPrefrensWp.getWBTree(getActivity());
        DocumentFile pickedDir = DocumentFile.fromTreeUri(requireContext().getApplicationContext(), Uri.parse(wbTree));
        if (pickedDir != null && pickedDir.exists() && pickedDir.isDirectory() && pickedDir.canRead() && pickedDir.canWrite()) {
            return pickedDir.listFiles();
        } else {
            return null;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch views. doInBackground only
     * builds the list.
     */
    class loadStatusDataAsync extends AsyncTask<Void, Void, Void> {
        DocumentFile[] allFiles = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);//Progress bar visibility on
            imageGridStatus.setVisibility(View.GONE);
            permissionbtn.setVisibility(View.GONE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            allFiles = null;
            // fStatus is replaced from the background thread, so the old list object held by any
            // previous adapter is no longer the one being filled.
            fStatus = new ArrayList<StatusModelForWp>();
            allFiles = getStatusFromSdcard();
            // Folder no longer accessible: leave the list empty
            if (allFiles == null) {
                return null;
            }
            // Comparing f2 against f1 sorts newest first. For example, timestamps 100 and 200
            // yield the 200 file first.
            Arrays.sort(allFiles, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
            for (int i = 0; i < allFiles.length; i++) {
                // Any entry whose full URI contains ".nomedia" is skipped.
                if (!allFiles[i].getUri().toString().contains(".nomedia")) {
                    fStatus.add(new StatusModelForWp(allFiles[i].getUri().toString()));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressBar.setVisibility(View.GONE);
            // A folder that can't be listed asks for the grant again.
            if (allFiles == null) {
                permissionbtn.setVisibility(View.VISIBLE);
            }
            // Builds the grid one second later. The getActivity check skips the work if the
            // fragment was detached during that delay.
            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    // An empty list also shows this toast when the folder was unreadable, together
                    // with the permission button.
                    if (fStatus != null && fStatus.size() != 0) {
                        myAdapterStatus = new WpStatusAdapter(WpBusinessFragment.this, fStatus, WpBusinessFragment.this);
                        imageGridStatus.setAdapter(myAdapterStatus);
                        imageGridStatus.setVisibility(View.VISIBLE);
                    } else {
                        // Show a message if no files are found
                        Toast.makeText(getActivity(), "No statuses found. Please check the folder or try again.", Toast.LENGTH_LONG).show();
                        imageGridStatus.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Returns a relative path with each slash encoded as %2F, to be appended after the encoded
     * colon of a primary-storage document URI. If the directory under Android/media exists it
     * returns that path, otherwise the shorter one at the storage root. The initial value is
     * always overwritten by one of the two branches.
     */
    public String getWhatsAppStatusFolder() {
        String folder = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business" + File.separator + "Media" + File.separator + ".Statuses");
        if (file.isDirectory()) {
            folder = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
        } else {
            folder = "WhatsApp Business%2FMedia%2F.Statuses";
        }
        return folder;
    }

    @Override
    public void onCheckboxListener(View v, List<StatusModelForWp> objectArray) {
        // Rebuilds the selection from the selected flags of the list the adapter hands over.
        filesToDeleteStatus.clear();
        for (StatusModelForWp p : objectArray) {
            if (p.isSelected()) {
                filesToDeleteStatus.add(p);
            }
        }
        // With no items at all, 0 equals 0 and the box is first checked, then unchecked again by
        // the empty branch below.
        if (filesToDeleteStatus.size() == fStatus.size()) {
            selectAllStatus.setChecked(true);
        }
        if (!filesToDeleteStatus.isEmpty()) {
            actionRLayout.setVisibility(View.VISIBLE);
        } else {
            selectAllStatus.setChecked(false);
            actionRLayout.setVisibility(View.GONE);
        }
    }
}
