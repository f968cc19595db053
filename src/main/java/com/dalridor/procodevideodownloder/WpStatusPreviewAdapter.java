/*
 * Builds the swipeable pages of the status preview. instantiateItem inflates preview_list_item for
 * the status at the page position and loads its file into the image with Glide. It shows a play
 * control only when UtilsWpStatusData reports the file as a video. The page view is both added to
 * the container and returned as the pager's key, so destroyItem removes that same view and
 * isViewFromObject compares by identity. Because getItemPosition always returns POSITION_NONE, a
 * data change rebuilds every page.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of WpStatusPreviewActivity: one status a page; a video page has a play control that opens
 * VideoPlayerStatusActivity on it.
 */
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

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.preview_list_item, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView iconplayer = view.findViewById(R.id.iconplayer);
        String path = imageList.get(position).getFilePath();
        Glide.with(activity).load(path).into(imageView);
        if (UtilsWpStatusData.isVideoFile(activity, path)) {
            iconplayer.setVisibility(View.VISIBLE);
            iconplayer.setOnClickListener(v -> {
                // The path is handed over in the static UtilsWpStatusData.mPath, not as an intent
                // extra, and each tap overwrites it with its own page's path before starting the
                // player.
                UtilsWpStatusData.mPath = path;
                activity.startActivity(new Intent(activity, VideoPlayerStatusActivity.class));
            });
        } else {
            // Recycling is not used here, since each page is inflated fresh, but hiding the
            // control on non-video pages keeps the layout's default from showing.
            iconplayer.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt after notifyDataSetChanged, so a deleted status leaves the pager.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
