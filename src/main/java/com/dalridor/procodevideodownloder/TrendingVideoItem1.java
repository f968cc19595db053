/*
 * Carries the same six string fields as TrendingVideoItem and parcels them the same way, but as a
 * separate class with its own CREATOR. A parcel written by this type must therefore be read back
 * through this type.
 */
package com.dalridor.procodevideodownloder;

import android.os.Parcel;
import android.os.Parcelable;

public class TrendingVideoItem1 implements Parcelable {
    private String id;
    private String title;
    private String thumbnailImg;
    private String videoUrl;
    private String category;
    private String logEntDate;

    // Constructor
    public TrendingVideoItem1(String id, String title, String thumbnailImg, String videoUrl, String category, String logEntDate) {
        this.id = id;
        this.title = title;
        this.thumbnailImg = thumbnailImg;
        this.videoUrl = videoUrl;
        this.category = category;
        this.logEntDate = logEntDate;
    }

    // Parcelable implementation
    protected TrendingVideoItem1(Parcel in) {
        // The read order must match writeToParcel field for field: id, title, thumbnail, video
        // URL, category, then logEntDate.
        id = in.readString();
        title = in.readString();
        thumbnailImg = in.readString();
        videoUrl = in.readString();
        category = in.readString();
        logEntDate = in.readString();
    }

    public static final Creator<TrendingVideoItem1> CREATOR = new Creator<TrendingVideoItem1>() {
        @Override
        public TrendingVideoItem1 createFromParcel(Parcel in) {
            return new TrendingVideoItem1(in);
        }

        @Override
        public TrendingVideoItem1[] newArray(int size) {
            // Android uses this to allocate typed arrays when it unparcels several items at once.
            return new TrendingVideoItem1[size];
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


    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getThumbnailImg() { return thumbnailImg; }
    public String getVideoUrl() { return videoUrl; }
    public String getCategory() { return category; }
    public String getLogEntDate() { return logEntDate; }
}
