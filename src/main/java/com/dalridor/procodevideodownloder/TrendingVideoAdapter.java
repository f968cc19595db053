/*
 * Fills a RecyclerView with trending videos, one row per list entry showing a title and a rounded
 * thumbnail loaded by Glide. Tapping a row builds an intent for TrendingVideoPlayerActivity that
 * carries the whole list and the tapped index. The adapter then hands the launch to the shared ad
 * manager as a callback, so the player opens only when that callback runs. The adapter keeps and
 * reads the list it was given, so changes to that list appear only after the RecyclerView rebinds.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class TrendingVideoAdapter extends RecyclerView.Adapter<TrendingVideoAdapter.VideoViewHolder> {
    private List<TrendingVideoItem> videoItems;
    private Activity context;
    /**
     * Shared ad manager singleton; its interstitial call wraps the row navigation.
     */
    AdsManagerCnt adControllerVD=AdsManagerCnt.getInstance();

    public TrendingVideoAdapter(Activity context, List<TrendingVideoItem> videoItems) {
        this.context = context;
        this.videoItems = videoItems;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        TrendingVideoItem item = videoItems.get(position);
        holder.bind(item);

        // The listener captures the position from this bind, and the player uses it as its
        // starting page.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, TrendingVideoPlayerActivity.class);

            // Ensure videoItems is an ArrayList before passing it to the intent
            if (videoItems instanceof ArrayList) {
                // The player reads the list back under this same key. Only an ArrayList can be put
                // as a parcelable list extra, so any other List type leaves the extra out and only
                // the position is sent.
                intent.putParcelableArrayListExtra("videoItems", (ArrayList<? extends Parcelable>) videoItems);
            } else {
                // If it's not an ArrayList, log it
                Log.e("BindingError", "videoItems is not an ArrayList");
            }

            intent.putExtra("initialPosition", position);

            adControllerVD.showInterAdCallBack(context, () -> {
                context.startActivity(intent);
            });
        });

    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImg;
        TextView title;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailImg = itemView.findViewById(R.id.thumbnailImg);
            title = itemView.findViewById(R.id.title);
        }

        public void bind(TrendingVideoItem item) {
            title.setText(item.getTitle());
            // Thumbnails are cropped to 16-pixel rounded corners and cached on disk and in memory.
            // The row background drawable shows while loading and when loading fails.
            Glide.with(thumbnailImg.getContext())
                    .load(item.getThumbnailImg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.trending_videos_item_background)
                    .error(R.drawable.trending_videos_item_background)
                    .into(thumbnailImg);
        }
    }
}
