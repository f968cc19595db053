package com.dalridor.procodevideodownloder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of the status fragments: a cell shows the status, marks videos, and has a checkbox
 * that sets the item's selected flag; a tap opens WpStatusPreviewActivity for result 10.
 */
public class WpStatusAdapter extends BaseAdapter {
    private final Fragment fragment;
    private final ArrayList<StatusModelForWp> statusList;
    private final OnCheckboxListener onCheckboxListener;

    public WpStatusAdapter(Fragment fragment, ArrayList<StatusModelForWp> statusList, OnCheckboxListener onCheckboxListener) {
        this.fragment = fragment;
        this.statusList = statusList;
        this.onCheckboxListener = onCheckboxListener;
    }

    @Override
    public int getCount() {
        return statusList.size();
    }

    @Override
    public Object getItem(int position) {
        return statusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_status_view_item, parent, false);
        }
        StatusModelForWp status = statusList.get(position);
        ImageView gridImage = convertView.findViewById(R.id.gridImage);
        TextView playIcon = convertView.findViewById(R.id.playIcon);
        CheckBox checkbox = convertView.findViewById(R.id.checkbox);
        // Glide ties the request to the fragment's lifecycle, and loading into a recycled
        // ImageView replaces the load it had before.
        Glide.with(fragment).load(status.getFilePath()).into(gridImage);
        playIcon.setVisibility(UtilsWpStatusData.isVideoFile(parent.getContext(), status.getFilePath()) ? View.VISIBLE : View.GONE);
        // The old listener is dropped first, so restoring a recycled cell's state calls no one.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(status.selected);
        // Set anew on every bind because the lambda captures this position's status; the callback
        // gets the whole list rather than the changed item.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            status.selected = isChecked;
            onCheckboxListener.onCheckboxListener(buttonView, statusList);
        });
        gridImage.setOnClickListener(v -> {
            Intent intent = new Intent(fragment.getActivity(), WpStatusPreviewActivity.class);
            // The whole list goes along with the tapped position, so the preview can page through
            // every status from there.
            intent.putParcelableArrayListExtra("images", statusList);
            intent.putExtra("position", position);
            intent.putExtra("statusdownload", "status");
            // Started from the fragment, so result 10 comes back to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, 10);
        });
        return convertView;
    }

    /**
     * Nothing to do here: the preview's result 10 reaches the fragment, which reloads the grid
     * with a new adapter.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface OnCheckboxListener {
        void onCheckboxListener(View view, List<StatusModelForWp> list);
    }
}
