/*
 * Holds one trending video's six string fields and lets them cross activity boundaries inside an
 * Intent through Android's Parcel mechanism. writeToParcel and the Parcel constructor must list
 * the fields in the same order, because a parcel stores values by position and not by name.
 * CREATOR is the hook Android uses to rebuild items, for example when TrendingVideoPlayerActivity
 * reads the list extra.
 */
package com.dalridor.procodevideodownloder;

import android.os.Parcel;
import android.os.Parcelable;

public class TrendingVideoItem implements Parcelable {
    private String id;
    private String title;
    private String thumbnailImg;
    private String videoUrl;
    private String category;
    private String logEntDate;

    // Constructor
    public TrendingVideoItem(String id, String title, String thumbnailImg, String videoUrl, String category, String logEntDate) {
        this.id = id;
        this.title = title;
        this.thumbnailImg = thumbnailImg;
        this.videoUrl = videoUrl;
        this.category = category;
        this.logEntDate = logEntDate;
    }

    // Parcelable implementation
    protected TrendingVideoItem(Parcel in) {
        // Reads must follow writeToParcel's order exactly; swapping two reads would silently put,
        // for example, the title into the thumbnail field.
        id = in.readString();
        title = in.readString();
        thumbnailImg = in.readString();
        videoUrl = in.readString();
        category = in.readString();
        logEntDate = in.readString();
    }

    public static final Creator<TrendingVideoItem> CREATOR = new Creator<TrendingVideoItem>() {
        @Override
        public TrendingVideoItem createFromParcel(Parcel in) {
            return new TrendingVideoItem(in);
        }

        @Override
        public TrendingVideoItem[] newArray(int size) {
            return new TrendingVideoItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnailImg);
        dest.writeString(videoUrl);
        dest.writeString(category);
        dest.writeString(logEntDate);
    }

    // Getters
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getThumbnailImg() { return thumbnailImg; }
    public String getVideoUrl() { return videoUrl; }
    public String getCategory() { return category; }
    public String getLogEntDate() { return logEntDate; }
}
