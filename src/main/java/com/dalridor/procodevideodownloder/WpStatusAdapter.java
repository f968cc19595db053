package com.dalridor.procodevideodownloder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface OnCheckboxListener {
        void onCheckboxListener(View view, List<StatusModelForWp> list);
    }
}
