/*
 * Holds one status's document URI string and its selection flag. writeToParcel and the Parcel
 * constructor must keep the same field order, string then byte, so that a list passed through an
 * Intent arrives intact.
 */
package com.dalridor.procodevideodownloder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status of the grid, by its document URI string; parcelable so the preview gets the list.
 */
public class StatusModelForWp implements Parcelable {
    /**
     * Public and mutable, and written into the parcel, so a selection made in the grid reaches the
     * receiving screen.
     */
    public boolean selected;
    private final String filePath;

    public StatusModelForWp(String filePath) {
        this.filePath = filePath;
    }

    protected StatusModelForWp(Parcel in) {
        filePath = in.readString();
        // The flag travels as one byte; 1 is written for true, and any nonzero byte reads back as
        // true.
        selected = in.readByte() != 0;
    }

    public static final Creator<StatusModelForWp> CREATOR = new Creator<StatusModelForWp>() {
        @Override
        public StatusModelForWp createFromParcel(Parcel in) {
            return new StatusModelForWp(in);
        }

        @Override
        public StatusModelForWp[] newArray(int size) {
            return new StatusModelForWp[size];
        }
    };

    public boolean isSelected() {
        return selected;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
