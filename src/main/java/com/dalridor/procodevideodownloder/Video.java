/*
 * Holds one video's raw metadata and turns its size, duration and date into display strings on
 * demand. No getter returns the raw size, duration or date.
 */
package com.dalridor.procodevideodownloder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Video {
    private String uri;
    private String name;
    private long size;
    private long duration;
    private long dateAdded;

    public Video(String uri, String name, long size, long duration, long dateAdded) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.dateAdded = dateAdded;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getSizeFormatted() {
        // Converts bytes to binary megabytes. For example, 1,572,864 bytes gives 1.50 MB. Only
        // values strictly above 1024 MB switch to GB, so exactly 1 GiB prints as 1024.00 MB.
        double sizeInMB = size / (1024.0 * 1024.0);
        return sizeInMB > 1024 ? String.format(Locale.US, "%.2f GB", sizeInMB / 1024.0) : String.format(Locale.US, "%.2f MB", sizeInMB);
    }

    public String getDurationFormatted() {
        // Hours are not wrapped, while minutes and seconds keep only their remainder. For example,
        // 3,725,000 ms gives 01:02:05, and anything under an hour prints as MM:SS.
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public String getDateAddedFormatted() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // dateAdded is read as seconds since the epoch, so it is scaled to milliseconds for Date.
        Date date = new Date(dateAdded * 1000);
        return sdf.format(date);
    }
}
