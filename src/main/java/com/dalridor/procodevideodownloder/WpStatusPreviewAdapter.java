package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class WpStatusPreviewAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<StatusModelForWp> imageList;

    public WpStatusPreviewAdapter(Activity activity, ArrayList<StatusModelForWp> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
